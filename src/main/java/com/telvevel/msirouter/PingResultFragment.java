/*
 * Polls the router for the results of a ping test or traceroute started from PingFragment and
 * lists them. onViewCreated stops MainActivity's timer task and posts a repeating Runnable on a
 * Handler that sends get_ping, getDiagnosticToolResult or get_traceroute through HttpUtils. Each
 * reply of "0" reaches processFinish, which rebuilds the rows from
 * DataCenter.mWifiSettingInfo.networkToolInfo in initMemberList. The timer task is started again
 * from the poll loop at set points, or by the back button if that hasn't happened yet; isStart
 * records which.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class PingResultFragment extends Fragment implements IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {

    Context mContext;
    ImageButton imgBtn_ping_result_back;
    TextView tv_ping_result_title;
    RecyclerView rv_ping_result;
    MyAdapter myAdapter;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    HttpUtils httpUtils = null;
    /**
     * Poll counter shared with the Runnable; set to 0 when a poll sequence starts and again when
     * it ends.
     */
    int count=0;
    String mTag;
    /**
     * Built on the thread that constructs the fragment and replaced in onViewCreated; the back
     * button clears all its pending posts.
     */
    Handler handler = new Handler();
    /**
     * True once the poll loop has restarted MainActivity's timer task, so the back button doesn't
     * start it a second time.
     */
    boolean isStart=false;

    public PingResultFragment(){

    }

    public PingResultFragment(String tag){
        mTag=tag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes so mTag, set only by the constructor, survives view
        // rebuilds.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ping_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViewById
        imgBtn_ping_result_back = view.findViewById(R.id.imgBtn_ping_result_back);
        tv_ping_result_title = view.findViewById(R.id.tv_ping_result_title);
        rv_ping_result = view.findViewById(R.id.rv_ping_result);
        rv_ping_result.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_ping_result.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_ping_result.getItemAnimator())).setSupportsChangeAnimations(false);

        // Clears rows left from an earlier view on this retained instance; only initMemberList
        // fills the list again.
        MemberList.clear();

        if (mTag.equals("Ping Test")){
            tv_ping_result_title.setText(R.string.network_tools_ping);
            // Resets the counter and the shared progress fields the loop below tests, so it won't
            // stop on values from an earlier run.
            count=0;
            DataCenter.mWifiSettingInfo.networkToolInfo.ping.transmitted=0;
            DataCenter.mWifiSettingInfo.networkToolInfo.pingStatus="";
            ((MainActivity)mContext).stopTimerTask();
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The polls end when the screen is left without its back button
                    if (!isAdded()) return;
                    // Under this support check the loop repeats every 2 s until pingStatus reads
                    // "Done"; rows then come only from processFinish, and the loop doesn't restart
                    // the timer task itself.
                    if (SupportRule.isSupport("MGAX54","")){
                        if (!DataCenter.mWifiSettingInfo.networkToolInfo.pingStatus.equals("Done")){
                            httpUtils=new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult=PingResultFragment.this;
                            httpUtils.execute(httpUtils.sendCmd("getDiagnosticToolResult"));
                            handler.postDelayed(this,2000);
                        } else {
                            handler.removeCallbacksAndMessages(null);
                        }
                    } else {
                        httpUtils=new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult=PingResultFragment.this;
                        httpUtils.execute(httpUtils.sendCmd("get_ping"));
                        // One get_ping goes out per run, and the loop goes on while count <=
                        // ping.count and transmitted is still 0. With ping.count 4 and transmitted
                        // staying 0, runs with count 0 to 4 reschedule and the sixth run stops, so
                        // at most six requests go out over about 12 s.
                        if (count<=DataCenter.mWifiSettingInfo.networkToolInfo.ping.count &&
                                DataCenter.mWifiSettingInfo.networkToolInfo.ping.transmitted == 0){
                            count++;
                            handler.postDelayed(this,2000);
                        } else {
                            // On stopping, the rows are built from the data so far and the timer
                            // task is restarted; the get_ping just sent can still answer later
                            // through processFinish.
                            count=0;
                            handler.removeCallbacksAndMessages(null);
                            initMemberList();
                            ((MainActivity)mContext).starTimerTask();
                            isStart=true;
                        }
                    }
                }
            }, 2000);
        } else{
            tv_ping_result_title.setText(R.string.network_tools_traceroute);
            count=0;
            ((MainActivity)mContext).stopTimerTask();
            handler = new Handler();
            // Polls every 10 s. Runs one to six raise count to 1..6 and reschedule, the fifth also
            // restarts the timer task, and the seventh sees 6 and stops, so seven get_traceroute
            // requests go out over about 70 s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    httpUtils=new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult=PingResultFragment.this;
                    httpUtils.execute(httpUtils.sendCmd("get_traceroute"));
                    if (count==6){
                        count=0;
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        count++;
                        handler.postDelayed(this,10000);
                        if (count==5){
                            ((MainActivity)mContext).starTimerTask();
                            isStart=true;
                        }
                    }
                }
            },10000);
        }

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this,
                this, this);
        rv_ping_result.setAdapter(myAdapter);

        // OnClick Listener
        imgBtn_ping_result_back.setOnClickListener(v -> {
            // Stops any pending poll before leaving, so this screen's Runnable sends nothing
            // further.
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            // If the poll loop hasn't restarted MainActivity's timer task yet, it is restarted
            // here so leaving early doesn't leave it stopped.
            if (!isStart){
                ((MainActivity)mContext).starTimerTask();
            }
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                            R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new NetworkAnalysisFragment())
                    .commit();
        });


    }

    /**
     * Clears the rows before refilling them from the shared networkToolInfo, so repeated replies
     * replace rows rather than add them.
     */
    private void initMemberList(){
        MemberList.clear();
        if (mTag.equals("Ping Test")){
            if (SupportRule.isSupport("MGAX54", "")){
                // Under the support check each string in resultList becomes one row as it is.
                for (int i = 0; i<DataCenter.mWifiSettingInfo.networkToolInfo.resultList.size();i++){
                    // Ping Result
                    MemberList.add(new RecyclerViewMember("ping",
                            DataCenter.mWifiSettingInfo.networkToolInfo.resultList.get(i), "",
                            true, DataCenter.mWifiSettingInfo.color, 1));
                }
            }else{
                // Ping Result
                MemberList.add(new RecyclerViewMember("ping",
                        "Ping "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.ip+
                                ": "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.datalen+" data bytes",
                        "",
                        true, DataCenter.mWifiSettingInfo.color, 1));
                // A header row comes first, then one numbered row per entry, with time shown as
                // time_ms, a dot, then time_us.
                for (int i = 0; i<DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.size();i++){
                    // Ping Result
                    MemberList.add(new RecyclerViewMember("ping",
                            (i+1)+". Ping "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.get(i).from+
                                    ", "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.get(i).bytes+
                                    " data bytes, time= "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.get(i).time_ms+
                                    "."+DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.get(i).time_us+" ms",
                            "",
                            true, DataCenter.mWifiSettingInfo.color, 1));
                    // The three summary rows go in right after entry number ping.count. With count
                    // 4 and only three entries there is no summary; with five entries the summary
                    // sits between the fourth and fifth.
                    if ((i+1)==DataCenter.mWifiSettingInfo.networkToolInfo.ping.count){
                        MemberList.add(new RecyclerViewMember("ping",
                                "transmitted= "+ DataCenter.mWifiSettingInfo.networkToolInfo.ping.transmitted+
                                        ", received= "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.received+
                                        ", loss= "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.loss,
                                "",
                                true, DataCenter.mWifiSettingInfo.color, 1));
                        MemberList.add(new RecyclerViewMember("ping",
                                "min= "+DataCenter.mWifiSettingInfo.networkToolInfo.ping.min_ms+
                                        "."+ DataCenter.mWifiSettingInfo.networkToolInfo.ping.min_us+" ms, avg= "+
                                        DataCenter.mWifiSettingInfo.networkToolInfo.ping.avg_ms+
                                        "."+DataCenter.mWifiSettingInfo.networkToolInfo.ping.avg_us+" ms, max= "+
                                        DataCenter.mWifiSettingInfo.networkToolInfo.ping.max_ms+
                                        "."+DataCenter.mWifiSettingInfo.networkToolInfo.ping.max_us+" ms",
                                "",
                                true, DataCenter.mWifiSettingInfo.color, 1));
                        MemberList.add(new RecyclerViewMember("ping",
                                "Finish.",
                                "",
                                true, DataCenter.mWifiSettingInfo.color, 1));
                    }
                }
            }

        }else {
            // Each hop becomes one row: name, a line break, then address and time in ms.
            for (int i = 0; i<DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.size();i++){
                // Traceroute hop
                MemberList.add(new RecyclerViewMember("traceroute",
                        DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.get(i).name+",\n"+
                                DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.get(i).address
                                +", "+DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.get(i).time+" ms",
                        "",
                        true, DataCenter.mWifiSettingInfo.color, 1));
            }
        }
        // myAdapter is null until onViewCreated creates it; after that, notifyDataSetChanged
        // redraws the whole list.
        if (myAdapter != null){
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTextChanged(int position, String content) {
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void processFinish(String Command, String Output) {
        // Any reply of "0", whatever its command, rebuilds the rows; other replies change nothing.
        if (Output.equals("0")){
            initMemberList();
        }
    }

    @Override
    public void processCancel() {

    }
}
