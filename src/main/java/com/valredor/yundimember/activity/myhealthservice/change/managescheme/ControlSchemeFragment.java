/*
 * Shows a user's glucose and pressure control schemes in two lists, each with its own empty view.
 * The owner passes in the user model first; creating the view then binds both sections, sends both
 * requests and attaches the item click handlers. Each successful response replaces the matching
 * field list, leaving out entries whose status is "3". Each list then feeds its adapter and picks
 * which of that section's two views to show. Tapping an item opens the matching detail screen with
 * that item and the user model as extras.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.GlucoseControlSchemeAdapter2;
import com.valredor.yundimember.activity.adapter.PressureControlSchemeAdapter2;
import com.valredor.yundimember.activity.myhealth.glucosecontrolschedule.GlucoseControlSchemeDetailActivity;
import com.valredor.yundimember.activity.myhealth.pressurecontrolschedule.PressureControlSchemeDetailActivity;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ControlSchemeFragment extends BaseFragment {
    // 日志标记
    private static final String TAG = ControlSchemeFragment.class.getSimpleName();
    
    // 用户信息
    private SCUserModel mScUserModel;
    
    // 上下文
    private Context mContext;
    
    // 页数
    private int mPage = 1;
    
    // 页面上数量
    private int mCount = 1;
    
    // 血糖控制适配器
    private GlucoseControlSchemeAdapter2 mGlucoseAdapter;
    
    // 血压控制适配器
    private PressureControlSchemeAdapter2 mPressureAdapter;
    
    // 血糖控制空页面
    private View mGlucoseControlSchemeEmptyView;
    
    // 血糖控制普通页面
    private View mGlucoseControlSchemeNormalView;
    
    // 血糖控制列表
    private ListViewForScrollView mGlucoseControlSchemeListView;
    
    // 血压控制空页面
    private View mPressureControlSchemeEmptyView;
    
    // 血压控制普通页面
    private View mPressureControlSchemeNormalView;
    
    // 血压控制列表
    private ListViewForScrollView mPressureControlSchemeListView;
    
    // 血糖控制列表数据
    private List<SCGlucoseControlModel> mGlucoseControlList = new ArrayList<>();
    
    // 血压控制列表数据
    private List<SCPressureControlModel> mPressureControlList = new ArrayList<>();
    
    // 携带的信息
    private Bundle mBundle;
    
    // 设置用户信息
    public void setScUserModel(SCUserModel scUserModel) {
        // Must be called before the view is created, because onCreate sends the requests at once;
        // if the model is still null, neither request is sent.
        mScUserModel = scUserModel;
    }
    
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since BaseFragment receives the returned view and
        // places it itself.
        View view = inflater.inflate(R.layout.fragment_control_scheme, container, false);
        mContext = getActivity();
        mGlucoseControlSchemeEmptyView = view.findViewById(R.id.rl_fragment_control_scheme_glucose_empty_view);
        mGlucoseControlSchemeNormalView = view.findViewById(R.id.ll_fragment_control_scheme_glucose_normal_view);
        mGlucoseControlSchemeListView = (ListViewForScrollView) view.findViewById(R.id.lvfsv_fragment_control_scheme_glucose);
        
        mPressureControlSchemeEmptyView = view.findViewById(R.id.rl_fragment_control_scheme_pressure_empty_view);
        mPressureControlSchemeNormalView = view.findViewById(R.id.ll_fragment_control_scheme_pressure_normal_view);
        mPressureControlSchemeListView = (ListViewForScrollView) view.findViewById(R.id.lvfsv_fragment_control_scheme_pressure);
        // The requests are sent before the click listeners are set. This is harmless because the
        // responses arrive through callbacks after onCreate has returned.
        initWidget();
        startInvoke();
        
        return view;
    }
    
    /**
     * Left empty: loading happens in onCreate, not lazily on first visibility.
     */
    @Override
    protected void lazyLoad() {
    
    }
    
    // 用户信息存在时请求控制方案数据
    private void initWidget() {
        // A null user model skips both requests, so neither the lists nor the empty or normal
        // views are changed from their layout defaults.
        if (mScUserModel != null) {
            getGlucoseControlInfo();
            getPressureControlInfo();
        }
    }
    
    // 开始调用
    private void startInvoke() {
        mGlucoseControlSchemeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the filtered field list, which is the list the
                // adapter displays. A click that arrives after the list has shrunk is then ignored
                // instead of throwing.
                if (mGlucoseControlList != null && position < mGlucoseControlList.size()) {
                    // One Bundle is kept in the field and reused by both lists. Each click
                    // overwrites its own keys, so a pressure click made after a glucose click
                    // still carries the glucose entry.
                    mBundle = (mBundle != null) ? mBundle : new Bundle();
                    // The model is cast to Serializable because the detail screen reads it back
                    // under this key.
                    mBundle.putSerializable("glucosecontrolschedule", (Serializable) mGlucoseControlList.get(position));
                    mBundle.putSerializable("user_info_name", mScUserModel);
                    Intent intent = new Intent(mContext, GlucoseControlSchemeDetailActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });
        
        mPressureControlSchemeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPressureControlList != null && position < mPressureControlList.size()) {
                    mBundle = (mBundle != null) ? mBundle : new Bundle();
                    mBundle.putSerializable("pressureControlSchedule", (Serializable) mPressureControlList.get(position));
                    mBundle.putSerializable("user_info_name", mScUserModel);
                    Intent intent = new Intent(mContext, PressureControlSchemeDetailActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });
    }
    
    // 血糖控制信息请求
    private void getGlucoseControlInfo() {
        // mPage and mCount are both 1 here, and the data is fetched from the server only.
        SCSDKOpenAPI.getInstance(mContext).getGlucoseControlData(mScUserModel, new SCResultInterface() {
            
            @Override
            public <T> void onSuccess(T modelList, SCSuccess scInformation, SCError scError) {
                // Because of type erasure, this only checks that the runtime class is exactly
                // ArrayList. Any other List implementation, including a subclass, is ignored and
                // the stored list stays as it was.
                if (modelList != null && modelList.getClass().equals(new ArrayList<SCGlucoseControlModel>().getClass())) {
                    List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) modelList;
                    if (list != null) {
                        processGlucoseControlList(list);
                        // The adapter is built on the first successful response. Later responses
                        // pass the same field list to refreshListView instead of building a new
                        // adapter.
                        if (mGlucoseAdapter == null) {
                            mGlucoseAdapter = new GlucoseControlSchemeAdapter2(mGlucoseControlList, mContext);
                            mGlucoseControlSchemeListView.setAdapter(mGlucoseAdapter);
                        } else {
                            mGlucoseAdapter.refreshListView(mGlucoseControlList);
                        }
                    }
                }
                
                // This runs even when the type check failed, so visibility follows the list kept
                // from earlier. Before any valid response that list is empty and the empty view
                // shows.
                if (mGlucoseControlList != null && !mGlucoseControlList.isEmpty()) {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
                } else {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
                }
            }
            
            // Finish, failure and cancel are all ignored, so an error leaves both views exactly as
            // they were.
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                
            }
            
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        }, mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    // 处理血糖控制列表数据
    private void processGlucoseControlList(List<SCGlucoseControlModel> list) {
        if (list != null) {
            // The list is cleared before refilling so that repeated responses replace the items
            // instead of adding to them. It stays the same object that the adapter was given.
            if (mGlucoseControlList.size() > 0) {
                mGlucoseControlList.clear();
            }
            for (SCGlucoseControlModel scGlucoseControlModel : list) {
                // Entries with status "3" are dropped. For example, statuses "1", "3", "2" leave
                // two items in the list.
                if (!scGlucoseControlModel.getStatus().equals("3")) {
                    mGlucoseControlList.add(scGlucoseControlModel);
                }
            }
        }
    }
    
    // 血压控制信息请求
    private void getPressureControlInfo() {
        // This section uses a different API that takes the user id instead of the whole model. It
        // gets the same page and count values and also fetches from the server only.
        ValredorAPIImpl.getInstance(mContext).getPressureControlScheme(mScUserModel.getUserId(), mPage, mCount, new SCResultInterface() {
            
            @Override
            public <T> void onSuccess(T modelList, SCSuccess scInformation, SCError scError) {
                // The check works the same way as for glucose: only an exact ArrayList is
                // accepted.
                if (modelList != null && modelList.getClass().equals(new ArrayList<SCPressureControlModel>().getClass())) {
                    List<SCPressureControlModel> list = (List<SCPressureControlModel>) modelList;
                    if (list != null) {
                        processPressureControlList(list);
                        // The adapter is created once; after that it is refreshed with the same
                        // field list.
                        if (mPressureAdapter == null) {
                            mPressureAdapter = new PressureControlSchemeAdapter2(mPressureControlList, mContext);
                            mPressureControlSchemeListView.setAdapter(mPressureAdapter);
                        } else {
                            mPressureAdapter.refreshListView(mPressureControlList);
                        }
                    }
                }
                
                // Visibility is updated even when the response was rejected, and it reflects the
                // last accepted list.
                if (mPressureControlList != null && !mPressureControlList.isEmpty()) {
                    mPressureControlSchemeEmptyView.setVisibility(View.GONE);
                    mPressureControlSchemeNormalView.setVisibility(View.VISIBLE);
                } else {
                    mPressureControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mPressureControlSchemeNormalView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                
            }
            
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    // 处理血压控制列表数据
    private void processPressureControlList(List<SCPressureControlModel> list) {
        if (list != null) {
            // The list is refilled in place so the adapter keeps its reference. Status "3" entries
            // are filtered out as in the glucose list.
            if (mPressureControlList.size() > 0) {
                mPressureControlList.clear();
            }
            for (SCPressureControlModel scPressureControlModel : list) {
                if (!scPressureControlModel.getStatus().equals("3")) {
                    mPressureControlList.add(scPressureControlModel);
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
