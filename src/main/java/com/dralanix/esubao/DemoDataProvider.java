/*
 * Supplies fixed UI data built in code: banner items from two parallel arrays, shortcut entries
 * and search records that link a Chinese label to a fragment class, menu rows held as plain maps,
 * and a list of ZhengWuItem entries. Only getProvinceInfos reads outside data, parsing an asset
 * file through QUtil's resource and JSON helpers, so QUtil.init must run first. Each method builds
 * a new list on every call, so callers can change what they get without affecting later calls.
 */
package com.dralanix.esubao;

import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.banner.widget.banner.BannerItem;
import com.qmuiteam.qutil.net.JsonUtil;
import com.qmuiteam.qutil.resource.ResourceUtils;
import com.dralanix.esubao.fragment.AboutFragment;
import com.dralanix.esubao.fragment.AccountCancelFragment;
import com.dralanix.esubao.fragment.AppFeedbackFragment;
import com.dralanix.esubao.fragment.GuangYuanFragment;
import com.dralanix.esubao.fragment.MailFragment;
import com.dralanix.esubao.fragment.ModifyInfoFragment;
import com.dralanix.esubao.fragment.ModifyPwdFragment;
import com.dralanix.esubao.fragment.MyAppointmentFragment;
import com.dralanix.esubao.fragment.MyCommunityFragment;
import com.dralanix.esubao.fragment.MyMailFragment;
import com.dralanix.esubao.fragment.NearbyTerminalFragment;
import com.dralanix.esubao.fragment.PassThroughFragment;
import com.dralanix.esubao.model.OwnerItem;
import com.dralanix.esubao.model.ProvinceInfo;
import com.dralanix.esubao.model.SearchRecord;
import com.dralanix.esubao.model.ZhengWuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemoDataProvider {

    /**
     * Banner数据源
     */
    public static String[] titles = {
            "慧享生活，乐在身边",
            "慧享生活，让你省钱更省事"
    };

    /**
     * Image addresses paired by index with titles. Both arrays are public and mutable, so changing
     * one without the other breaks the pairing that getBannerList relies on.
     */
    public static String[] urls = {
            "https://img-blog.csdnimg.cn/272ae203d0d046b8a774240a9ab25125.jpeg",
            "https://img-blog.csdnimg.cn/2cdbc9fa958643359ce9ec759fc1d0fc.jpeg"
    };

    /**
     * Builds one BannerItem per url, taking the title at the same index. The loop bound is
     * urls.length, so titles must be at least as long. Two urls and two titles yield two items,
     * while a third url without a third title would throw ArrayIndexOutOfBoundsException.
     */
    public static List<BannerItem> getBannerList() {
        List<BannerItem> bannerList = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            BannerItem item = new BannerItem();
            item.imgUrl = urls[i];
            item.title = titles[i];
            bannerList.add(item);
        }
        return bannerList;
    }

    /**
     * Returns three OwnerItem entries in fixed order: MailFragment, NearbyTerminalFragment, then
     * PassThroughFragment. Each is built from a fragment class, a label and two drawable
     * resources.
     */
    public static List<OwnerItem> getOwner() {
        List<OwnerItem> ownerList = new ArrayList<>();
        OwnerItem item = new OwnerItem(MailFragment.class, "我要寄件", R.drawable.ic_wyjj, R.drawable.wyjj_bg);
        ownerList.add(item);

        OwnerItem item2 = new OwnerItem(NearbyTerminalFragment.class, "附近终端", R.drawable.ic_fjzd, R.drawable.fjzd_bg);
        ownerList.add(item2);

        OwnerItem item3 = new OwnerItem(PassThroughFragment.class, "无感通行", R.drawable.ic_wgtx, R.drawable.wgtx_bg);
        ownerList.add(item3);
        return ownerList;
    }

    /**
     * Builds twelve SearchRecord entries, each pairing a label with the fully qualified name from
     * Class.getName, so the target is stored as a string. Renaming or moving a fragment class
     * updates the stored name automatically. The first three labels repeat those of getOwner.
     */
    public static List<SearchRecord> getPageInfoList() {
        List<SearchRecord> searchRecordList = new ArrayList<>();

        SearchRecord searchRecord = new SearchRecord();
        searchRecord.setContent("我要寄件");
        searchRecord.setClassName(MailFragment.class.getName());
        searchRecordList.add(searchRecord);

        SearchRecord searchRecord2 = new SearchRecord();
        searchRecord2.setContent("附近终端");
        searchRecord2.setClassName(NearbyTerminalFragment.class.getName());
        searchRecordList.add(searchRecord2);

        SearchRecord searchRecord3 = new SearchRecord();
        searchRecord3.setContent("无感通行");
        searchRecord3.setClassName(PassThroughFragment.class.getName());
        searchRecordList.add(searchRecord3);

        SearchRecord searchRecord4 = new SearchRecord();
        searchRecord4.setContent("本地电商");
        searchRecord4.setClassName(GuangYuanFragment.class.getName());
        searchRecordList.add(searchRecord4);

        SearchRecord searchRecord5 = new SearchRecord();
        searchRecord5.setContent("我的预约");
        searchRecord5.setClassName(MyAppointmentFragment.class.getName());
        searchRecordList.add(searchRecord5);

        SearchRecord searchRecord6 = new SearchRecord();
        searchRecord6.setContent("我的快递");
        searchRecord6.setClassName(MyMailFragment.class.getName());
        searchRecordList.add(searchRecord6);

        SearchRecord searchRecord7 = new SearchRecord();
        searchRecord7.setContent("我的社区");
        searchRecord7.setClassName(MyCommunityFragment.class.getName());
        searchRecordList.add(searchRecord7);

        SearchRecord searchRecord8 = new SearchRecord();
        searchRecord8.setContent("资料修改");
        searchRecord8.setClassName(ModifyInfoFragment.class.getName());
        searchRecordList.add(searchRecord8);

        SearchRecord searchRecord9 = new SearchRecord();
        searchRecord9.setContent("修改密码");
        searchRecord9.setClassName(ModifyPwdFragment.class.getName());
        searchRecordList.add(searchRecord9);

        SearchRecord searchRecord10 = new SearchRecord();
        searchRecord10.setContent("问题反馈");
        searchRecord10.setClassName(AppFeedbackFragment.class.getName());
        searchRecordList.add(searchRecord10);

        SearchRecord searchRecord11 = new SearchRecord();
        searchRecord11.setContent("关于我们");
        searchRecord11.setClassName(AboutFragment.class.getName());
        searchRecordList.add(searchRecord11);

        SearchRecord searchRecord12 = new SearchRecord();
        searchRecord12.setContent("账户注销");
        searchRecord12.setClassName(AccountCancelFragment.class.getName());
        searchRecordList.add(searchRecord12);
        return searchRecordList;
    }


    /**
     * Reads assets/province.json as UTF-8 and lets Gson build a List<ProvinceInfo>. The anonymous
     * TypeToken subclass keeps the generic element type, which a plain Class cannot carry. The
     * result is null when JsonUtil catches a parse error. Both helpers go through
     * QUtil.getContext, which throws ExceptionInInitializerError if QUtil.init has not run.
     */
    public static List<ProvinceInfo> getProvinceInfos() {
        return JsonUtil.fromJsonWithType(ResourceUtils.readAssetAsString("province.json"), new TypeToken<List<ProvinceInfo>>() {
        }.getType());
    }

    /**
     * Three rows for the first menu group. Each row is a HashMap with a String under "name" and a
     * drawable id, autoboxed to Integer, under "icon". Readers must use these exact keys.
     */
    public static List<Map<String, Object>> getTab3List1() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        item.put("name", "实名认证");
        item.put("icon", R.drawable.ic_smrz);
        list.add(item);

        Map<String, Object> item1 = new HashMap<>();
        item1.put("name", "资料修改");
        item1.put("icon", R.drawable.ic_zlxg);
        list.add(item1);

        Map<String, Object> item2 = new HashMap<>();
        item2.put("name", "修改密码");
        item2.put("icon", R.drawable.ic_xgmm);
        list.add(item2);
        return list;
    }

    /**
     * Five rows for the second group, using the same "name" and "icon" keys, in list order from
     * feedback through logout.
     */
    public static List<Map<String, Object>> getTab3List2() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        item.put("name", "问题反馈");
        item.put("icon", R.drawable.ic_wtfk);
        list.add(item);

        Map<String, Object> item1 = new HashMap<>();
        item1.put("name", "关于我们");
        item1.put("icon", R.drawable.ic_gywm);
        list.add(item1);


        Map<String, Object> item2 = new HashMap<>();
        item2.put("name", "账户注销");
        item2.put("icon", R.drawable.ic_zhzx);
        list.add(item2);

        Map<String, Object> item3 = new HashMap<>();
        item3.put("name", "检查更新");
        item3.put("icon", R.drawable.ic_jcgx);
        list.add(item3);


        Map<String, Object> item4 = new HashMap<>();
        item4.put("name", "退出登录");
        item4.put("icon", R.drawable.ic_tcdl);
        list.add(item4);

        return list;
    }

    /**
     * Eight ZhengWuItem entries, each targeting AboutFragment and each with an empty final
     * argument. The eighth has an empty label and icon 0, so it carries no text and no drawable
     * id.
     */
    public static List<ZhengWuItem> getZhengWuList() {
        List<ZhengWuItem> zhengWuList = new ArrayList<>();
        ZhengWuItem item = new ZhengWuItem(AboutFragment.class, "婚姻预约", R.drawable.ic_hyyy, "");
        zhengWuList.add(item);
        ZhengWuItem item2 = new ZhengWuItem(AboutFragment.class, "VR看房", R.drawable.ic_vr, "");
        zhengWuList.add(item2);
        ZhengWuItem item3 = new ZhengWuItem(AboutFragment.class, "排队预约", R.drawable.ic_pdyy, "");
        zhengWuList.add(item3);
        ZhengWuItem item4 = new ZhengWuItem(AboutFragment.class, "文博馆预约", R.drawable.ic_wbgyy, "");
        zhengWuList.add(item4);
        ZhengWuItem item5 = new ZhengWuItem(AboutFragment.class, "公积金", R.drawable.ic_gjj, "");
        zhengWuList.add(item5);
        ZhengWuItem item6 = new ZhengWuItem(AboutFragment.class, "企业亮证", R.drawable.ic_qylz, "");
        zhengWuList.add(item6);
        ZhengWuItem item7 = new ZhengWuItem(AboutFragment.class, "办事指南", R.drawable.ic_bszn, "");
        zhengWuList.add(item7);
        ZhengWuItem item8 = new ZhengWuItem(AboutFragment.class, "", 0, "");
        zhengWuList.add(item8);
        return zhengWuList;
    }
}
