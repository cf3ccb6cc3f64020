/*
 * Provides test screens in two modes, chosen by flags that the static factories set on a new
 * instance. In novel mode, onCreateView places a CPUNovelAd view into an inflated container, and
 * onResume may schedule one interstitial ad. In video mode, it puts the DPSdk draw fragment into
 * the same container as a child fragment and schedules the interstitial right away. Static helpers
 * also build the novel view for TestMainActivity, set up the ad and novel SDKs, and keep a random
 * out-id in preferences.
 */
package com.callerix.phone.assistant.testmain;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.CPUNovelAd;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.NovelSDKConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.changliu8.appstore.R;
import com.callerix.phone.assistant.VioletAssistApplication;
import com.callerix.phone.assistant.advertise.modelrender.cps.CpsProductItemView;
import com.callerix.phone.common.app.KiiBaseActivity;
import com.callerix.phone.common.app.KiiBaseApplication;

import feed.FeedCallbackRegistry;
import feed.FeedListener;

import java.util.UUID;

import app.ad.AdManager;
import ads.request.AdRequestFactory;
import ads.request.InteractionAdRequest;
import helper.AppHelper;
import reader.ReaderEvent;

public class TestMainFragement extends Fragment {
    public static final String TAG="TestMainFragement";
    public CpsProductItemView mFlCpsPiv = null;

    public RecyclerView mrvProductListView = null;

    public AppHelper muiCpsAdapter = new AppHelper();

    /**
     * These flags are plain fields set by the factories, not fragment arguments. When the system
     * recreates the fragment through the empty constructor, all of them start again at their
     * defaults.
     */
    public boolean m_bIsVideo =false;
    public boolean m_bIsNovel =false;
    public boolean m_bShowAdv =false;
    /**
     * Starts true and is cleared on the first novel-mode onResume, so onResume requests the
     * interstitial at most once per instance, and only if m_bShowAdv is set.
     */
    public boolean m_bShowAdvOnly =true;
    public static final String strAppId="YOUR_BAIDU_APP_ID";
    public static final String strAppIdOther="YOUR_BAIDU_APP_ID";
    public static final String strAppName="wandou";
    public static final String strSubChannelIdFastVideo="132924";
    public static final String strNovelSubChannelId="112667";
    /**
     * The fragment framework calls this no-argument constructor when it recreates the fragment.
     */
    public TestMainFragement() {
        // Required empty public constructor
    }

    /**
     * Always gives a video-mode instance.
     */
    public static Fragment getFragement(){

       return getFragementVideo();
    }

    /**
     * Returns null when DPSdk has not finished initialising or the factory gives no widget. In
     * that case onCreateView leaves the container empty and schedules no ad.
     */
    public static Fragment getFragementVideoBase() {
        if(DPSdk.isInitSuccess())
        {
            DPWidgetDrawParams draw = DPWidgetDrawParams.obtain();
            draw.hideClose(true, null);
            IDPWidget widget = DPSdk.factory().createDraw(draw);
            if (widget != null) {
                Fragment fragment = widget.getFragment();
                return fragment;
            }
        }
        return null;
    }

    /**
     * Builds the same video-mode fragment as getFragementVideo.
     */
    public static Fragment getFragementVideoCustom() {
        TestMainFragement fragment = new TestMainFragement();
        fragment.m_bIsVideo =true;
        return fragment;
    }

    public static Fragment getFragementVideo() {
        TestMainFragement fragment = new TestMainFragement();
        fragment.m_bIsVideo =true;
        return fragment;
    }

    public static Fragment getFragementShop() {
        TestMainFragement fragment = new TestMainFragement();
        fragment.m_bIsNovel =true;
        return fragment;
    }

    /**
     * The parameter shadows the field of the same name. getFragementShop leaves the field false,
     * so that variant never requests the interstitial from onResume.
     */
    public static Fragment getFragementShop1(boolean m_bShowAdv) {
        TestMainFragement fragment = new TestMainFragement();
        fragment.m_bIsNovel =true;
        fragment.m_bShowAdv =m_bShowAdv;
        return fragment;
    }

    public static View getBaiduNovelView(Context context){
        // A UUID string has 32 hex digits once its 4 hyphens are removed, and the first 16 are
        // kept. The id is new on every call and is not stored.
        String strUUID= UUID.randomUUID().toString().replace("-","").substring(0,16);
        CPUWebAdRequestParam request = new CPUWebAdRequestParam.Builder()
                .setCustomUserId(strUUID)
                .setSubChannelId(strNovelSubChannelId).build();
        String adPlaceId = strAppIdOther;
        // The attach to the application instance is skipped whenever isInitNovelSDK reports true.
        if(NovelSDKConfig.isInitNovelSDK()==false)
        {
            NovelSDKConfig.attachBaseContext(VioletAssistApplication.Companion.getInstance(), strAppId, strAppName);
        }
        // Every call registers another listener object, and its callbacks only write to the debug
        // log.
        FeedCallbackRegistry.register(new FeedListener() {
            @Override
            public void feedShow(long l) {
                Log.d(TAG, "feedShow: l = " + l);
            }

            @Override
            public void feedDuration(float v) {
                Log.d(TAG, "feedDuration: v = " + v);
            }

            @Override
            public void feedQuit(long l) {
                Log.d(TAG, "feedQuit: l = " + l);
            }

            @Override
            public void enterReader(ReaderEvent readerEvent) {
                Log.d(TAG, "enterReader: " + readerEvent.enterInfo);
            }

            @Override
            public void quitReader(ReaderEvent readerEvent) {
                Log.d(TAG, "quitReader: " + readerEvent.quitInfo);
            }
        });
        // strAppIdOther is used as the ad place id, and the listener callbacks only log at error
        // level.
        CPUNovelAd mCpuNovelAd=new CPUNovelAd(context, adPlaceId,
                request, new CPUNovelAd.CpuNovelListener() {
            @Override
            public void onReadTime(long l) {
                Log.e(TAG, "onReadTime:  = " + l);
            }

            @Override
            public void onAdImpression() {
                Log.e(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick: ");
            }
        });
        View novelView = mCpuNovelAd.getNovelView();
        return novelView;
    }
    /**
     * The cast to Application throws ClassCastException for an Activity or other non-application
     * context. Unlike getBaiduNovelView, this method attaches the novel SDK without checking
     * whether it is already initialised.
     */
    public static void initBdiduNovel(Context context){
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppName(strAppName)
                .setAppsid(strAppId)
                .setDebug(false).build(context);
        bdAdConfig.init();
        NovelSDKConfig.attachBaseContext((Application) context, strAppId, strAppName);

    }

    /**
     * On the first call, a 16-character random id is saved under the key outid in the private
     * baiduid preferences, and later calls find it and keep it. apply writes asynchronously. The
     * method always returns null.
     */
    public static Fragment getFragementBaiduFastVideo(Context context) {
        SharedPreferences sharedPreferences=context.getSharedPreferences("baiduid", Context.MODE_PRIVATE);
        String baiduOutId=sharedPreferences.getString("outid","");
        if(TextUtils.isEmpty(baiduOutId)){
            String outid= UUID.randomUUID().toString().replace("-","").substring(0,16);
            sharedPreferences.edit().putString("outid",outid).apply();
        }
        return null;
    }
    /**
     * @brief 按配置的延迟时间请求插屏广告
     */
    public static void startRequestInteractionAd(Context context) {
        boolean bShowAd = AdManager.INSTANCE.isInteractionAdEnabled();
        // The delay is read as seconds, so 3 becomes 3000 ms, and the 1000L factor makes the
        // product a long.
        long delayMillis = AdManager.INSTANCE.getInteractionAdDelay() * 1000L;
        if(bShowAd) {
            // 延迟指定秒数后请求插屏广告
            KiiBaseApplication.Companion.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // An activity left before the delay elapsed gets no ad.
                    if (!((KiiBaseActivity) context).isActive()) return;
                    AdRequestFactory requestFactory = AdRequestFactory.INSTANCE;
                    // The cast runs only when the delayed task fires, so a context that is not a
                    // KiiBaseActivity fails late. The context is held until then. No request can
                    // be built for an unknown ad type.
                    InteractionAdRequest request = requestFactory.create((KiiBaseActivity) context);
                    if (request != null) request.requestAd();
                }
            }, delayMillis);
        }
    }
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i("study","onViewStateRestored");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("study","onPause");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i("study","onResume");
        if(m_bIsNovel){
            if(m_bShowAdv) {
                if (m_bShowAdvOnly) {
                    startRequestInteractionAd(getContext());
                }
            }
            // This flag is cleared even when m_bShowAdv is false, so later resumes never request
            // the ad.
            m_bShowAdvOnly =false;
        }

        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view stays null when no mode flag is set and the child manager holds nothing in the
        // container, and a null return gives the fragment no view.
        View view=null;
        if(m_bIsNovel){
            //获取需要嵌入的小说view
            View novelView = getBaiduNovelView(getActivity());
            //此处用了小说布局文件，可以根据自身项目也选定容器布局
             view = inflater.inflate(R.layout.activity_baidu_novel, container, false);
            //  在R中找到布局文件提供的id
            ViewGroup container1 = view.findViewById(R.id.baidu_novel_container);
            // When novelView is null, the inflated layout is returned with an empty container.
            if (novelView != null) {
                //添加view
                container1.addView(novelView);
            }
            return view;
        }
        else if(m_bIsVideo)
        {
             view = inflater.inflate(R.layout.activity_baidu_novel, container, false);
            Fragment fragement = getFragementVideoBase();
            // The interstitial is scheduled only when a draw fragment was placed. commit is
            // asynchronous, so the child fragment appears after this method returns.
            if(fragement!=null) {
                FragmentTransaction transactio = getChildFragmentManager().beginTransaction();
                transactio.replace(R.id.baidu_novel_container, fragement);
                transactio.commit();
                // The host activity must be a KiiBaseActivity, or the delayed task fails when it
                // casts the context.
                startRequestInteractionAd(getContext());

            }
            // After this, a later onCreateView on the same instance takes the branch below.
            m_bIsVideo =false;
        }
        else if(getChildFragmentManager().findFragmentById(R.id.baidu_novel_container)!=null)
        {
            // The child manager keeps the video fragment when the view is made again or the
            // system restores this fragment, so only its container is inflated.
            view = inflater.inflate(R.layout.activity_baidu_novel, container, false);
        }
        return view;
    }
}
