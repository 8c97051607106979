package com.telvevel.utils;

import org.junit.BeforeClass;

import router.Router;

/** The plain {"cmd": ..., "token": ...} envelope of /cgi-bin/api.cgi. */
public class PlainEnvelopeTest extends RouterSession {
    @BeforeClass
    public static void start() throws Exception {
        startRouter("GRAX66", Router.PLAIN_PATH);
    }
}
