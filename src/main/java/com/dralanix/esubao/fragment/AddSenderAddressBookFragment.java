/*
 * Form screen for adding a sender address. The name, phone, region and detail fields can be typed,
 * filled from a picked contact, set from a province/city/district picker, or set from a list of
 * places near a single location fix. onCreateView binds the views first, then builds the picker
 * data, wires the listeners and attaches validators, so each later step can use what the earlier
 * ones set. Submitting validates every field, sends the address through the Retrofit service and,
 * on code 200, returns result 111 and closes the screen. The location flow shares tipDialog
 * between the button click and the async callbacks that close it.
 */
package com.dralanix.esubao.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qmuiteam.qaop.annotation.Permission;
import com.qmuiteam.qaop.aspectj.PermissionAspectJ;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.edittext.materialedittext.MaterialEditText;
import com.qmuiteam.qmui.widget.edittext.materialedittext.validation.RegexpValidator;
import com.qmuiteam.qmui.widget.picker.widget.OptionsPickerView;
import com.qmuiteam.qmui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.qmuiteam.qmui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.qmuiteam.qmui.widget.toast.QToast;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.DemoDataProvider;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.bottomSheet.LocationBottomSheet;
import com.dralanix.esubao.model.LocationInfo;
import com.dralanix.esubao.model.ProvinceInfo;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.utils.ProgressUtils;
import com.dralanix.network.RetrofitManager;
import com.dralanix.network.base.BaseObserver;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.model.ReqAddSendAddress;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 添加寄件人地址簿
 */
public class AddSenderAddressBookFragment extends BaseFragment implements View.OnFocusChangeListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    // AspectJ state for the @Permission advice around getLocationContacts()
    private static final JoinPoint.StaticPart contactsJoinPoint;

    static {
        // Builds the join-point description once, when the class loads, so every call to
        // getLocationContacts reuses the same static part.
        Factory factory = new Factory("AddSenderAddressBookFragment.java", AddSenderAddressBookFragment.class);
        contactsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLocationContacts", "com.dralanix.esubao.fragment.AddSenderAddressBookFragment", "", "", "", "void"), 179);
    }

    private QMUITopBarLayout mTopBar;
    private MaterialEditText etSenderName;
    private MaterialEditText etSenderPhone;
    private MaterialEditText etSenderArea;
    private MaterialEditText etDetailAddress;
    private ImageButton btnContacts;
    private ImageButton btnLocation;
    private QMUIButton btnSubmit;
    /**
     * Picker data, kept parallel by index: options2Items.get(i) holds the city names of province
     * i, and options3Items.get(i).get(j) holds the districts of city j in that province. loadData
     * fills all three.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();
    /**
     * A new loading dialog is made on each location click and cancelled by whichever callback ends
     * that flow.
     */
    private QMUITipDialog tipDialog;
    /**
     * Kept as a field so the sheet's own item-click handler can close it.
     */
    private QMUIBottomSheet bottomSheet;
    /**
     * Replaced on every location click; initLocate destroys the previous client first.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Posts the address with a progress bar tied to the activity and a subscription bound to this
     * fragment's lifecycle. Only response code 200 counts as success; any other code shows the
     * server message as an error toast.
     */
    private void AddSendAddress(ReqAddSendAddress address) {
        RetrofitManager.getInstance().service()
                .AddSendAddress(address)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onFailed(Throwable e) {
                        // A transport failure is only printed, and the form stays open with its
                        // input.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() == 200) {

                            QToast.success(requireContext(), response.getMsg()).show();

                            Intent intent = new Intent();
                            intent.putExtra("DATA_TEST", "test");
                            // Hands result code 111, with the extra, back to the opener before
                            // leaving.
                            setFragmentResult(111, intent);

                            popBackStack();

                        } else {
                            QToast.error(requireContext(), response.getMsg()).show();
                        }

                    }
                });
    }

    /**
     * 默认选中的省、市、区下标
     */
    private int[] getDefaultCity() {

        // Each index starts at 0 and changes only on a name match. A missing province gives
        // {0,0,0}, and a province found at index 5 with no matching city gives {5,0,0}.
        int[] defaultCity = new int[3];

        for (int i = 0; i < options1Items.size(); i++) {

            ProvinceInfo provinceInfo = options1Items.get(i);
            String provinceName = provinceInfo.getName();
            if ("江苏省".equals(provinceName)) {

                defaultCity[0] = i;

                // City and district indexes come from the ProvinceInfo lists, which loadData
                // copies in the same order, so they line up with options2Items and options3Items.
                List<ProvinceInfo.City> cityList = provinceInfo.getCityList();
                for (int j = 0; j < cityList.size(); j++) {

                    ProvinceInfo.City city = cityList.get(j);

                    String cityName = city.getName();
                    if ("南京市".equals(cityName)) {

                        defaultCity[1] = j;

                        List<String> areaList = city.getArea();
                        for (int k = 0; k < areaList.size(); k++) {
                            if ("雨花台区".equals(areaList.get(k))) {
                                defaultCity[2] = k;
                                break;
                            }
                        }
                        // Stops at the first matching city whether or not the district was found.
                        return defaultCity;
                    }
                }
                return defaultCity;
            }
        }
        return defaultCity;
    }

    /**
     * The annotation is read back reflectively below and passed to PermissionAspectJ together with
     * a closure that runs getLocationContactsBody.
     */
    @Permission("android.permission-group.CONTACTS")
    private void getLocationContacts() {
        // 经权限切面检查后再执行 getLocationContactsBody
        try {
            // The closure state carries this fragment and a join point built from the static part.
            Object[] state = {this, Factory.makeJP(contactsJoinPoint, this, this)};
            PermissionAspectJ.aspectOf().aroundJoinPoint(new AroundClosure(state) {
                @Override
                public Object run(Object[] args) {
                    getLocationContactsBody();
                    return null;
                }
            }.linkClosureAndJoinPoint(69648), AddSenderAddressBookFragment.class.getDeclaredMethod("getLocationContacts").getAnnotation(Permission.class));
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or the advice are wrapped, so the method needs no
            // throws clause; runtime exceptions pass through unchanged.
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        }
    }

    private void getLocationContactsBody() {

        // Request code 0 is the one onActivityResult matches to read the chosen contact.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
    }

    /**
     * Returns {name, phone} for the contact URI returned by the picker. Phone stays null when the
     * contact has no number, and the result is null when the query yields no cursor. The number is
     * taken from the first phone row whose CONTACT_ID equals the contact's _ID.
     */
    private String[] getPhoneContacts(Uri uri) {

        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getBaseFragmentActivity().getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);

            if (phone != null) {
                if (phone.moveToFirst()) {
                    int numberColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    contact[1] = phone.getString(numberColumnIndex);
                }
                // Both cursors are closed once they have been read.
                phone.close();
            }

            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * Must run before the picker is shown, because showPickerView and getDefaultCity read the
     * lists filled here.
     */
    private void initData() {

        options1Items = DemoDataProvider.getProvinceInfos();

        loadData(options1Items);
    }

    private void initEvent() {

        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationContacts();
            }
        });

        // Clearing the key listener stops typing in the region field while it still takes clicks,
        // so the field is filled only by the picker or the nearby-places list.
        etSenderArea.setKeyListener(null);
        etSenderArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard first so it does not cover the picker.
                if (QMUIKeyboardHelper.isKeyboardVisible(requireActivity())) {
                    QMUIKeyboardHelper.hideKeyboard(v);
                }

                showPickerView();
            }
        });

        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog stays up until onPoiSearched, or a failed location, cancels it.
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                builder.setTipWord("正在加载");
                // The field points at the newest dialog, so the location callbacks cancel the one
                // currently shown.
                tipDialog = builder.create();

                tipDialog.show();

                initLocate();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateAll stops at the first invalid field, so only that field shows its
                // error.
                if (!validateAll()) {
                    return;
                }

                // Reads the stored user under key_user to get the account number for the request.
                User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);

                ReqAddSendAddress address = new ReqAddSendAddress();
                address.setAccountNum(user.getAccountNum());
                address.setSenderName(etSenderName.getText().toString());
                address.setSenderPhone(etSenderPhone.getText().toString());

                String area = etSenderArea.getText().toString();
                String detailAddress = etDetailAddress.getText().toString();

                // Region and detail are joined with no separator into one address string.
                address.setSenderAddress(area + detailAddress);

                AddSendAddress(address);
            }
        });
    }

    /**
     * Starts one high-accuracy fix with address info; the result arrives in onLocationChanged.
     */
    private void initLocate() {

        // Any exception while setting up the client closes the loading dialog with a message.
        try {

            // 销毁上一次点击的定位客户端
            if (mLocationClient != null) {
                // Destroying the previous client keeps repeated clicks from leaving several
                // clients alive.
                mLocationClient.onDestroy();
            }
            // 初始化定位
            mLocationClient = new AMapLocationClient(requireContext());
            // 初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 设置定位回调监听
            mLocationClient.setLocationListener(this);
            // 设置定位模式为 AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否需要显示地址信息
            mLocationOption.setNeedAddress(true);
            // 单次定位：只搜索一次附近地址
            mLocationOption.setOnceLocation(true);

            // 给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            // 启动定位
            mLocationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
            // Cancels the dialog from the click, since no callback will follow a failed setup.
            tipDialog.cancel();
            QToast.error(requireContext(), "定位失败").show();
        }
    }

    @Override
    public View onCreateView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_sender_address_book, null);
        initView(root);
        initTopBar(root);
        initData();
        initEvent();
        initValidator();

        return root;
    }

    private void initTopBar(View rootView) {

        mTopBar = rootView.findViewById(R.id.topbar);

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        mTopBar.setTitle("添加寄件人地址");
    }

    private void initValidator() {

        // The name must be 2 to 4 characters from the CJK range: a three-character Chinese name
        // passes and a Latin name fails.
        etSenderName.addValidator(new RegexpValidator("请输入有效姓名!", "^[\\u4e00-\\u9fa5]{2,4}$"));

        // The phone must be an 11-digit mobile number, a listed three-digit prefix followed by
        // eight digits. For example, 13812345678 matches as 138 plus 12345678.
        etSenderPhone.addValidator(new RegexpValidator("请输入有效的手机号!", "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(16[6])|(17[0,1,3,5-8])|(18[0-9])|(19[8,9]))\\d{8}$"));

        // Region and detail only need to be non-empty; the given text is the error shown
        // otherwise.
        etSenderArea.setAllowEmpty(false, "请填写所在地区");

        etDetailAddress.setAllowEmpty(false, "请填写详细地址");
    }

    private void initView(View rootView) {

        etSenderName = rootView.findViewById(R.id.et_senderName);
        etSenderPhone = rootView.findViewById(R.id.et_senderPhone);
        etSenderArea = rootView.findViewById(R.id.et_senderArea);
        etDetailAddress = rootView.findViewById(R.id.et_detail_address);

        btnContacts = rootView.findViewById(R.id.btn_contacts);
        btnLocation = rootView.findViewById(R.id.btn_location);
        btnSubmit = rootView.findViewById(R.id.btn_submit);

    }

    /**
     * Flattens the province tree into the picker's three parallel lists, appending one city-name
     * list and one list of district lists per province. A city with null or empty districts gets a
     * single empty string, so the third column still has one row and the picked text ends with the
     * city name.
     */
    private void loadData(List<ProvinceInfo> options1Items) {

        this.options1Items = options1Items;

        for (int i = 0; i < options1Items.size(); i++) {

            ProvinceInfo provinceInfo = options1Items.get(i);

            List<String> cityItems = new ArrayList<>();
            List<List<String>> areaItems = new ArrayList<>();
            for (int j = 0; j < provinceInfo.getCityList().size(); j++) {

                ProvinceInfo.City city = provinceInfo.getCityList().get(j);

                cityItems.add(city.getName());

                List<String> areas = new ArrayList<>();
                if (city.getArea() == null || city.getArea().size() == 0) {
                    areas.add("");
                } else {
                    areas.addAll(city.getArea());
                }

                areaItems.add(areas);
            }

            options2Items.add(cityItems);
            options3Items.add(areaItems);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        Log.i("@@@", "onActivityResult");

        // Handles only request 0, the contact pick; data is null when the picker is left without a
        // choice.
        if (requestCode == 0) {

            if (data == null) {
                return;
            }

            Uri contactData = data.getData();
            String[] contact = getPhoneContacts(contactData);

            if (contact != null) {

                String name = contact[0];
                // Spaces are stripped from the name and the number. A number stored as "138 1234
                // 5678" becomes "13812345678" and can pass the phone validator.
                name = name.replace(" ", "");

                String phone = contact[1];
                // A contact with no number leaves the phone field empty.
                phone = phone == null ? "" : phone.replace(" ", "");

                etSenderName.setText(name);
                etSenderPhone.setText(phone);
            }
        }
        // super runs for every request code, including 0 after it has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onFocusChange(View v, boolean hasFocus) {
        // Validates a field when it loses focus; v is cast, so this listener only suits
        // MaterialEditText views.
        if (!hasFocus) {
            ((MaterialEditText) v).validate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 销毁定位客户端，同时销毁本地定位服务。
        if (null != mLocationClient) {
            // Stops the running fix when the fragment is destroyed.
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A null location is ignored.
        if (null != aMapLocation) {

            //errCode等于0代表定位成功，其他的为定位失败
            if (aMapLocation.getErrorCode() == 0) {

                aMapLocation.getLocationType();

                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                aMapLocation.getAccuracy();

                //构造 PoiSearch.Query 对象
                PoiSearch.Query query = new PoiSearch.Query("", "", "");
                //设置每页条数分页
                query.setPageSize(20);

                try {

                    PoiSearch poiSearch = new PoiSearch(requireContext(), query);

                    //创建中心点对象
                    LatLonPoint centralPoint = new LatLonPoint(lat, lng);
                    // 设置周边检索的中心点以及半径
                    PoiSearch.SearchBound bound = new PoiSearch.SearchBound(centralPoint, 3000);
                    poiSearch.setBound(bound);

                    poiSearch.setOnPoiSearchListener(this);

                    // Results arrive in onPoiSearched on this listener.
                    poiSearch.searchPOIAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            } else {
                // On a location error the log records it, and the loading dialog closes with a message.
                Log.e("EditAddressBookFragment", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // Closes the dialog from the click, since no place search follows.
                tipDialog.cancel();
                QToast.error(requireContext(), "定位失败").show();
            }
        }
    }

    /**
     * Shows the places as a draggable sheet. Picking one writes its province, city and district
     * names into the region field and its title into the detail field. For example, a place in
     * province P, city C and district D titled T sets the region to PCD and the detail to T.
     */
    private void showBottomSheetList(List<LocationInfo> list) {

        LocationBottomSheet.LocationBottomListSheetBuilder builder
                = new LocationBottomSheet.LocationBottomListSheetBuilder(getActivity());

        builder.setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle("附近地址")
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setOnSheetItemClickListener(new LocationBottomSheet.LocationBottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position) {

                        LocationInfo info = list.get(position);
                        String area = info.getProvinceName() + info.getCityName() + info.getAdName();

                        etSenderArea.setText(area);
                        etDetailAddress.setText(info.getTitle());

                        // Uses the bottomSheet field, which is assigned below before show, so it
                        // is set by the time an item can be clicked.
                        bottomSheet.cancel();
                    }
                });

        for (int i = 0; i < list.size(); i++) {
            builder.addItem(list.get(i));
        }

        bottomSheet = builder.build();

        bottomSheet.show();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

        // 1000 为搜索成功；失败时没有结果
        if (rCode != 1000 || poiResult == null) {
            tipDialog.cancel();
            QToast.error(requireContext(), "附近地址搜索失败").show();
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();

        List<LocationInfo> infos = new ArrayList<>();

        // Each place is copied into a LocationInfo in result order, so a sheet position matches
        // the list index used on click.
        for (PoiItem poi : pois) {
            String name = poi.getTitle();
            LocationInfo info = new LocationInfo();
            info.setProvinceName(poi.getProvinceName());
            info.setCityName(poi.getCityName());
            info.setAdName(poi.getAdName());
            info.setSnippet(poi.getSnippet());
            info.setTitle(name);

            infos.add(info);
        }

        // The dialog closes only after the list is built, just before the sheet shows.
        tipDialog.cancel();

        showBottomSheetList(infos);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    private boolean validateAll() {

        // Checks in form order: name, phone, region, detail.
        return etSenderName.validate()
                && etSenderPhone.validate()
                && etSenderArea.validate()
                && etDetailAddress.validate();
    }

    private void showPickerView() {

        // A new picker is built on each click, preselecting the indexes from getDefaultCity.
        int[] defaultCity = getDefaultCity();

        // 条件选择器
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(View v, int options1, int options2, int options3) {

                // The text is province + city + district with no separator. With loadData's
                // empty-district placeholder it is just province + city.
                String area = options1Items.get(options1).getPickerViewText() +
                                options2Items.get(options1).get(options2) +
                                options3Items.get(options1).get(options2).get(options3);

                etSenderArea.setText(area);

                return false;
            }
        });
        builder.setTitleText("选择地区");
        builder.isRestoreItem(true);
        builder.setSelectOptions(defaultCity[0], defaultCity[1], defaultCity[2]);
        OptionsPickerView pvOptions = builder.build();
        // The three lists must keep the same length and order for the picker's linked columns.
        pvOptions.setPicker(options1Items, options2Items, options3Items);

        pvOptions.display();
    }
}
