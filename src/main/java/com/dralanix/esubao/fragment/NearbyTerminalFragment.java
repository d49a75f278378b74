/*
 * Shows a map and a list of nearby terminals. Once the enter animation ends and the permission
 * advice lets the call through, the AMap location client reports the device position. Each report
 * is sent to the terminal-list service, and the returned list fills the RecyclerView adapter.
 * Choosing a row, or the first row on arrival, moves the camera to that terminal and adds a
 * marker. The MapView is created from the bundle captured in the framework onCreateView, and
 * onDestroy also stops the location client if one was created.
 */
package com.dralanix.esubao.fragment;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.qmuiteam.qaop.annotation.Permission;
import com.qmuiteam.qaop.aspectj.PermissionAspectJ;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dralanix.esubao.AppApplication;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.TerminalAdapter;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseTerminal;
import com.dralanix.network.model.ReqGetHXSHTerminalList;
import com.dralanix.network.model.ResGetHXSHTerminalList;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class NearbyTerminalFragment extends BaseFragment {
    // AspectJ state for the @Permission advice around getLocationByGD()
    private static final JoinPoint.StaticPart locationJoinPoint;

    static {
        // The static join-point part records the signature of getLocationByGD; getLocationByGD
        // pairs it with the current instance to build the join point that the permission advice
        // receives.
        Factory factory = new Factory("NearbyTerminalFragment.java", NearbyTerminalFragment.class);
        locationJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLocationByGD", "com.dralanix.esubao.fragment.NearbyTerminalFragment", "", "", "", "void"), 109);
    }

    private MapView mMapView;
    private RecyclerView mapRecyclerview;
    private QMUITopBarLayout topBar;

    /**
     * Saved-state bundle from the framework onCreateView, kept so initView can pass it to
     * MapView.onCreate; it is null on a first creation.
     */
    private Bundle mSavedInstanceState;

    /**
     * Created in initData; every successful terminal response refreshes it and rebinds its click
     * listener.
     */
    private TerminalAdapter mAdapter;


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_nearby_terminal, null);
        // Order matters: initView binds the views that initTopBar and initData then use.
        initView(view);
        initTopBar();
        initData();
        initEvent();
        return view;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before delegating to super, so the bundle is already set when initView hands it
        // to MapView.onCreate.
        mSavedInstanceState = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initEvent() {

    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mapRecyclerview.setLayoutManager(layoutManager);
        mapRecyclerview.addItemDecoration(new DividerItemDecoration(requireContext(),       DividerItemDecoration.VERTICAL));

       mAdapter = new TerminalAdapter();
        mapRecyclerview.setAdapter(mAdapter);

        // The privacy show and agree flags are set on the location SDK before getLocationByGDBody
        // constructs an AMapLocationClient.
        AMapLocationClient.updatePrivacyShow(requireContext(), true, true);
        //设置定位协议是否同意
        AMapLocationClient.updatePrivacyAgree(requireContext(), true);


        // Deferred until the enter animation finishes; the permission check and the first location
        // request both start from here.
        runAfterAnimation(new Runnable() {
            @Override
            public void run() {
                getLocationByGD();
            }
        });

    }

    @Permission({Manifest.permission_group.LOCATION})
    private void getLocationByGD() {
        // 经权限切面检查后再执行 getLocationByGDBody
        try {
            // The closure state holds this fragment and a join point built from the static part,
            // with this fragment as both the executing and the target object.
            Object[] state = {this, Factory.makeJP(locationJoinPoint, this, this)};
            // The advice receives the closure and the @Permission annotation read from this method
            // by reflection, and decides whether run is invoked; getLocationByGDBody executes only
            // through that path.
            PermissionAspectJ.aspectOf().aroundJoinPoint(new AroundClosure(state) {
                @Override
                public Object run(Object[] args) {
                    getLocationByGDBody();
                    return null;
                }
            }.linkClosureAndJoinPoint(69648), NearbyTerminalFragment.class.getDeclaredMethod("getLocationByGD").getAnnotation(Permission.class));
        } catch (Throwable throwable) {
            // Unchecked exceptions pass through unchanged; checked ones, such as the
            // NoSuchMethodException that getDeclaredMethod can throw, are wrapped in a
            // RuntimeException.
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        }
    }

    private void getLocationByGDBody() {
        //声明定位回调监听器
        try {
            // Kept in a field so onDestroy can stop it; if construction throws, the field stays
            // null and onDestroy skips it.
            mLocationClient = new AMapLocationClient(AppApplication.getContext());
            AMapLocationListener mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    String Latitude = String.valueOf(amapLocation.getLatitude());
                    String Longitude = String.valueOf(amapLocation.getLongitude());
                    Log.i("@@@", "latitude:"+ Latitude);
                    Log.i("@@@", "longitude:"+ Longitude);
                    // Longitude goes first to match the parameter order of GetHXSHTerminalList.
                    // Each location callback issues a new terminal request, with the doubles sent
                    // as their decimal strings, for example 31.23 becomes "31.23".
                    GetHXSHTerminalList(amapLocation.getLongitude()+"",amapLocation.getLatitude()+"");

                }
            };
            //给定位客户端对象设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位参数
            mLocationOption.setNeedAddress(true);
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();

        } catch (Exception e) {
            // A failure while creating or starting the client is only printed, so no location
            // arrives and no terminal list is requested.
            e.printStackTrace();
        }
        }

    /**
     * 获取集合的接口
     */
     final void GetHXSHTerminalList( String Longitude,String Latitude) {
        // Builds the request from string coordinates; the call shows a progress bar on the host
        // activity and is passed through bindLifecycle().
        ReqGetHXSHTerminalList getHXSHTerminalList = new ReqGetHXSHTerminalList();
        getHXSHTerminalList.setLatitude(Latitude);
        getHXSHTerminalList.setLongitude(Longitude);

        RetrofitManager.getInstance().service().GetHXSHTerminalList(getHXSHTerminalList)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseTerminal>() {
                    @Override
                    public void onSuccess(BaseTerminal terminal) {
                        // An empty list refreshes the adapter to empty and leaves the camera where
                        // it is.
                        List<ResGetHXSHTerminalList> list = terminal.getResult().getData();
                        mAdapter.refresh(list);

                        //第一次初始进来地图样式
                        if (!list.isEmpty()) {
                            changeMap(list.get(0));
                        }

                        // Replaces any earlier listener and captures this response's list, so a
                        // clicked position indexes the same data the adapter was just refreshed
                        // with.
                        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<ResGetHXSHTerminalList>() {
                            @Override
                            public void onItemClick(View itemView, ResGetHXSHTerminalList terminalItem, int position) {

                                // Marks the row as checked, then recentres the map on that
                                // terminal.
                                mAdapter.setCheckedIndex(position);
                                changeMap(list.get(position));


                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }


    /**
     * 切换地图
     * @param terminalItem
     */
    private void changeMap(ResGetHXSHTerminalList terminalItem){
        double latitude = terminalItem.getLatitude();
        double longitude = terminalItem.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        // CameraPosition takes the target, zoom 16, tilt 0 and bearing 0, so the map is centred on
        // the terminal, seen straight down with north up.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16 , 0, 0));

        mMapView.getMap().moveCamera(cameraUpdate);

        // Each call adds another marker at latLng, titled with the terminal name.
        AMap aMap = mMapView.getMap();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(terminalItem.getTerminalName());
        markerOption.snippet("DefaultMarker");
        aMap.addMarker(markerOption);
    }



    private void initView(View view) {
        mMapView = view.findViewById(R.id.map);
        // 此方法必须重写
        mMapView.onCreate(mSavedInstanceState);

        mapRecyclerview = view.findViewById(R.id.map_recyclerview);

        topBar = view.findViewById(R.id.topbar);
    }

    private void initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle("附近终端");
    }

    /**
     * Both are created in getLocationByGDBody and stay null until it runs.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client is null when getLocationByGDBody never ran or its constructor threw.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume(); // 此方法必须重写
    }
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause(); // 此方法必须重写
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState); // 此方法必须重写
    }
}
