/*
 * Collects a new recipient's name, phone, region and detail address and posts them to the server,
 * going back with a result when the server accepts it. The fields can be filled by hand, from a
 * picked contact, from a three-level province/city/district picker, or from points of interest
 * near the device. Location works as a chain: a click shows a loading dialog, initLocate asks for
 * one fix, onLocationChanged searches nearby places, and onPoiSearched closes the dialog and lists
 * the places in a bottom sheet. Contact picking runs through a permission aspect, and the picked
 * contact comes back in onActivityResult.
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
import com.dralanix.network.model.ReqAddRecerAddress;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AddRecerAddressBookFragment extends BaseFragment
        implements View.OnFocusChangeListener,
        AMapLocationListener, PoiSearch.OnPoiSearchListener {
    // AspectJ state for the @Permission advice around getLocationContacts()
    private static Annotation permissionAnnotation;
    /**
     * Built once by the static initializer and shared by every instance; getLocationContacts turns
     * it into a per-call join point.
     */
    private static JoinPoint.StaticPart contactsJoinPoint;

    /**
     * Three parallel lists indexed together by the picker: options2Items.get(p) holds the city
     * names of province p, and options3Items.get(p).get(c) holds the districts of city c, so they
     * must stay the same length.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    private ImageButton btnContacts, btnLocation;
    private QMUIButton btnSubmit;
    private MaterialEditText etRecerName, etRecerPhone;
    private MaterialEditText etRecerArea, etDetailAddress;
    private QMUITopBarLayout mTopBar;
    private QMUIBottomSheet bottomSheet;
    private QMUITipDialog tipDialog;

    //初始化
    private AMapLocationClient mLocationClient = null;

    static {
        // Runs when the class loads, so contactsJoinPoint is set before any instance can call
        // getLocationContacts.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("AddRecerAddressBookFragment.java", AddRecerAddressBookFragment.class);
        // Describes the execution of the no-argument void method getLocationContacts of this
        // class.
        contactsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLocationContacts", "com.dralanix.esubao.fragment.AddRecerAddressBookFragment", "", "",
                        "", "void"), 185);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.i("@@@", "onActivityResult");
        // Request code 0 is the one startContactsPicker sends; null data means the picker closed
        // with no contact chosen, so the fields stay as they were.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            String[] phoneContacts = getPhoneContacts(data.getData());
            if (phoneContacts != null) {
                // Spaces are stripped, so a number stored as "138 1234 5678" becomes "13812345678"
                // and can pass the phone validator; a contact with no number clears the phone
                // field.
                etRecerName.setText(phoneContacts[0].replace(" ", ""));
                etRecerPhone.setText(phoneContacts[1] == null ? "" : phoneContacts[1].replace(" ", ""));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Province objects become the three picker lists. Cities and districts are appended, not
     * replaced, so those lists must be empty on entry; onDestroyView clears them before the view
     * can be built again.
     */
    private void loadData(List<ProvinceInfo> provinceInfos) {
        this.options1Items = provinceInfos;
        for (ProvinceInfo provinceInfo : provinceInfos) {
            List<String> cityNames = new ArrayList<>();
            List<List<String>> cityAreas = new ArrayList<>();
            List<ProvinceInfo.City> cityList = provinceInfo.getCityList();
            for (ProvinceInfo.City city : cityList) {
                cityNames.add(city.getName());
                List<String> areas = new ArrayList<>();
                // A city with no districts gets one empty string, so the third picker column
                // always has an entry at index 0 and the picked text ends with the city name.
                if (city.getArea() == null || city.getArea().size() == 0) {
                    areas.add("");
                } else {
                    areas.addAll(city.getArea());
                }
                cityAreas.add(areas);
            }
            this.options2Items.add(cityNames);
            this.options3Items.add(cityAreas);
        }
    }

    /**
     * Returns the picker's starting indexes {province, city, district} for the named defaults. A
     * level whose name is not found stays 0 and the search stops there: if the province sits at 9
     * and the city at 0 but the district is absent, the result is {9, 0, 0}.
     */
    private int[] getDefaultCity() {
        int[] indexes = new int[3];
        for (int i = 0; i < options1Items.size(); i++) {
            ProvinceInfo province = options1Items.get(i);
            if ("江苏省".equals(province.getName())) {
                indexes[0] = i;
                List<ProvinceInfo.City> cityList = province.getCityList();
                for (int j = 0; j < cityList.size(); j++) {
                    ProvinceInfo.City city = cityList.get(j);
                    if ("南京市".equals(city.getName())) {
                        indexes[1] = j;
                        List<String> area = city.getArea();
                        for (int k = 0; k < area.size(); k++) {
                            if ("雨花台区".equals(area.get(k))) {
                                indexes[2] = k;
                                return indexes;
                            }
                        }
                        return indexes;
                    }
                }
                return indexes;
            }
        }
        return indexes;
    }

    @Permission("android.permission-group.CONTACTS")
    private void getLocationContacts() {
        try {
            JoinPoint point = Factory.makeJP(contactsJoinPoint, this, this);
            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new ContactsPickClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = permissionAnnotation;
            if (annotation == null) {
                annotation = AddRecerAddressBookFragment.class.getDeclaredMethod("getLocationContacts")
                        .getAnnotation(Permission.class);
                permissionAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged without being declared.
            throw rethrow(throwable);
        }
    }

    /**
     * Body that the closure runs: opens the system contact chooser with request code 0, whose
     * answer arrives in onActivityResult.
     */
    public static final void startContactsPicker(AddRecerAddressBookFragment fragment, JoinPoint point) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * Returns {display name, first phone number}. It returns null only when the contact query
     * gives no cursor; index 1 stays null when there is no phone row or no phone cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        ContentResolver contentResolver = getBaseFragmentActivity().getContentResolver();
        Cursor contactCursor = contentResolver.query(uri, null, null, null, null);
        if (contactCursor == null) {
            return null;
        }
        contactCursor.moveToFirst();
        contact[0] = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        // The contact's _id links it to its rows in the phone data table, which the next query
        // selects by contact_id.
        String contactId = contactCursor.getString(contactCursor.getColumnIndex("_id"));
        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{contactId}, null);
        if (phoneCursor != null) {
            // A contact with no number has no phone row, and the number stays null.
            if (phoneCursor.moveToFirst()) {
                contact[1] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phoneCursor.close();
        }
        contactCursor.close();
        return contact;
    }

    private void initData() {
        // Must run before any picker opens, since showPickerView and getDefaultCity read the lists
        // this fills.
        loadData(DemoDataProvider.getProvinceInfos());
    }

    private void initEvent() {
        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationContacts();
            }
        });

        // With no key listener the field can't be typed into; a click hides the keyboard if it is
        // shown and opens the region picker instead.
        etRecerArea.setKeyListener(null);
        etRecerArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QMUIKeyboardHelper.isKeyboardVisible(requireActivity())) {
                    QMUIKeyboardHelper.hideKeyboard(view);
                }
                showPickerView();
            }
        });
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                builder.setTipWord("正在加载");
                // This dialog is cancelled in onPoiSearched, after the location fix and the nearby
                // search both finish, or as soon as locating fails.
                tipDialog = builder.create();
                tipDialog.show();

                initLocate();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any invalid field stops the submit; validateAll checks the fields in order and
                // stops at the first failure.
                if (!validateAll()) {
                    return;
                }
                // The account number comes from the User stored in MMKV under "key_user".
                User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
                ReqAddRecerAddress req = new ReqAddRecerAddress();
                req.setAccountNum(user.getAccountNum());
                req.setRecerName(etRecerName.getText().toString());
                req.setRecerPhone(etRecerPhone.getText().toString());
                // Region and detail are joined with no separator, so the server gets one address
                // string.
                req.setRecerAddress(etRecerArea.getText().toString() + etDetailAddress.getText().toString());
                AddRecerAddress(req);
            }
        });
    }

    private void initLocate() {
        try {
            // Each click destroys the previous client before creating a new one, so onDestroy only
            // has the most recent one to release.
            if (mLocationClient != null) {
                // The old client is destroyed before the field is overwritten.
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(requireContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for address details with the fix; with setOnceLocation(true) a single result
            // reaches onLocationChanged and the client stops.
            mLocationOption.setNeedAddress(true);
            //单次定位：只搜索一次附近地址
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            // No callback will come after a failed start, so the loading dialog is closed here.
            tipDialog.cancel();
            QToast.error(requireContext(), "定位失败").show();
        }
    }

    private void initTopBar(View root) {
        mTopBar = root.findViewById(R.id.topbar);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        mTopBar.setTitle("添加收件人地址");
    }

    private void initValidator() {
        // Names must be 2 to 4 Chinese characters. Phones must be 11 digits: a listed 3-digit
        // prefix, then 8 digits, so "13812345678" passes as "138" plus "12345678".
        etRecerName.addValidator(new RegexpValidator("请输入有效姓名!", "^[\\u4e00-\\u9fa5]{2,4}$"));
        etRecerPhone.addValidator(new RegexpValidator("请输入有效的手机号!",
                "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(16[6])|(17[0,1,3,5-8])|(18[0-9])|(19[8,9]))\\d{8}$"));
        // Region and detail only need to be non-empty.
        etRecerArea.setAllowEmpty(false, "请填写所在地区");
        etDetailAddress.setAllowEmpty(false, "请填写详细地址");
    }

    private void initView(View root) {
        etRecerName = root.findViewById(R.id.et_recerName);
        etRecerPhone = root.findViewById(R.id.et_recerPhone);
        etRecerArea = root.findViewById(R.id.et_recerArea);
        etDetailAddress = root.findViewById(R.id.et_detail_address);
        btnContacts = root.findViewById(R.id.btn_contacts);
        btnLocation = root.findViewById(R.id.btn_location);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }

    @Override
    public View onCreateView() {
        // The order matters: initView sets the fields that the later steps use, and initData fills
        // the lists before initEvent lets the picker open.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_recer_address_book, null);
        initView(root);
        initTopBar(root);
        initData();
        initEvent();
        initValidator();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Emptying the lists lets loadData start clean when the view is created again.
        this.options1Items.clear();
        this.options2Items.clear();
        this.options3Items.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Stops the most recent client, the only one the field still refers to.
            mLocationClient.stopLocation();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The view is cast to MaterialEditText, so this listener must only be set on such fields.
        if (!hasFocus) {
            ((MaterialEditText) view).validate();
        }
    }

    private boolean validateAll() {
        // The && chain checks the fields in order and stops at the first invalid one, so later
        // fields are not checked in that call.
        return etRecerName.validate()
                && etRecerPhone.validate()
                && etRecerArea.validate()
                && etDetailAddress.validate();
    }


    /**
     * @param aMapLocation 定位成功后调用搜索附近Poi
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only a zero error code starts the nearby search; any other value is logged and
            // closes the loading dialog with a message.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                double latitude = aMapLocation.getLatitude();//获取纬度
                double longitude = aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                // An empty keyword, type and city, limited by a 3000-metre bound around the fix,
                // lists whatever places are nearby; a page size of 20 caps one page at 20 items.
                PoiSearch.Query query = new PoiSearch.Query("", "", "");
                query.setPageSize(20);
                try {
                    PoiSearch poiSearch = new PoiSearch(requireContext(), query);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 3000));
                    poiSearch.setOnPoiSearchListener(this);
                    poiSearch.searchPOIAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("EditAddressBookFragment", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                tipDialog.cancel();
                QToast.error(requireContext(), "定位失败").show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /**
     * 附近Poi搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 为搜索成功；失败时没有结果
        if (rCode != 1000 || poiResult == null) {
            // Closes the loading dialog the location click opened, so the screen is not left
            // blocked.
            tipDialog.cancel();
            QToast.error(requireContext(), "附近地址搜索失败").show();
            return;
        }
        // Each place becomes a LocationInfo in the same order, so a sheet position indexes the
        // list directly; an empty page still opens an empty sheet.
        ArrayList<PoiItem> pois = poiResult.getPois();

        List<LocationInfo> locationInfos = new ArrayList<>();
        for (PoiItem poi : pois) {
            String title = poi.getTitle();
            LocationInfo info = new LocationInfo();
            info.setProvinceName(poi.getProvinceName());
            info.setCityName(poi.getCityName());
            info.setAdName(poi.getAdName());
            info.setSnippet(poi.getSnippet());
            info.setTitle(title);
            locationInfos.add(info);
        }
        tipDialog.cancel();
        showBottomSheetList(locationInfos);
    }

    /**
     * Shows a progress bar while the request is pending and binds it to the fragment's lifecycle.
     * A code of 200 shows the server message, sets fragment result 111 with a "DATA_TEST" extra
     * and goes back. Any other code shows the message and stays on the form; a failure only prints
     * the trace.
     */
    private void AddRecerAddress(ReqAddRecerAddress req) {
        RetrofitManager.getInstance().service().AddRecerAddress(req)
                .compose(ProgressUtils.applyProgressBar(requireActivity()))
                .to(bindLifecycle())
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onFailed(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data) {
                        if (data.getCode() != 200) {
                            QToast.error(requireContext(), data.getMsg()).show();
                            return;
                        }
                        QToast.success(requireContext(), data.getMsg()).show();
                        Intent intent = new Intent();
                        intent.putExtra("DATA_TEST", "test");
                        setFragmentResult(111,intent);
                        popBackStack();
                    }
                });
    }

    private void showPickerView() {
        // The picker starts at the default region, or at index 0 for any level it couldn't find.
        int[] cityIndexs = getDefaultCity();

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(View v, int options1, int options2, int options3) {
                // The three levels are joined with no separator: picking province p, city c and
                // district d gives options1Items[p] text + city name + district name.
                String area = options1Items.get(options1).getPickerViewText() +
                        options2Items.get(options1).get(options2) +
                        options3Items.get(options1).get(options2).get(options3);
                etRecerArea.setText(area);
                return false;
            }
        });


        optionsPickerBuilder.setTitleText("选择地区");
        optionsPickerBuilder.isRestoreItem(true);
        optionsPickerBuilder.setSelectOptions(cityIndexs[0], cityIndexs[1], cityIndexs[2]);
        OptionsPickerView pvOptions = optionsPickerBuilder.build();
        // The lists are set after build, in the same parallel layout that onOptionsSelect indexes.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.display();
    }

    private void showBottomSheetList(List<LocationInfo> list) {
        LocationBottomSheet.LocationBottomListSheetBuilder builder = new LocationBottomSheet.LocationBottomListSheetBuilder(getActivity());
        builder.setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle("附近地址")
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setOnSheetItemClickListener(new LocationBottomSheet.LocationBottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position) {
                        LocationInfo info = list.get(position);
                        // A place fills the region with province + city + district and the detail
                        // with its title, replacing whatever was typed.
                        String area = info.getProvinceName() + info.getCityName() + info.getAdName();
                        etRecerArea.setText(area);
                        etDetailAddress.setText(info.getTitle());
                        // bottomSheet is assigned below before the sheet is shown, so it
                        // refers to this sheet by the time any item is clicked.
                        bottomSheet.cancel();
                    }
                });
        // Items go in list order, so a clicked position matches the same index in list.
        for (int i = 0; i < list.size(); i++) {
            builder.addItem(list.get(i));
        }
        bottomSheet = builder.build();
        bottomSheet.show();
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
