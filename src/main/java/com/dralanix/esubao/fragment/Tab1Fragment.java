/*
 * Builds a scrolling home screen from one RecyclerView driven by a vlayout VirtualLayoutManager
 * and DelegateAdapter. Each section method appends one adapter to mAdapters, and initEvent hands
 * the finished list over, so the call order in onCreateView is also the on-screen order of the
 * sections. The sections are a banner, two icon grids, a mini banner and three image panels whose
 * taps open other fragments or a web page. Scrolling fades in the top bar's background, and the
 * service icon creates a DaoFuView whose permission answers come back through
 * onRequestPermissionsResult. Both entries for PassThroughFragment go through
 * openPassThroughFragment, so both meet the same around advice.
 */
package com.dralanix.esubao.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qaop.annotation.Permission;
import com.qmuiteam.qaop.aspectj.PermissionAspectJ;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.widget.banner.widget.banner.SimpleImageBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.DemoDataProvider;
import com.dralanix.esubao.R;
import com.dralanix.esubao.adapter.delegate.SimpleDelegateAdapter;
import com.dralanix.esubao.adapter.delegate.SingleDelegateAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.base.BaseFragment;
import com.dralanix.esubao.base.QDWebExplorerFragment;
import com.dralanix.esubao.model.OwnerItem;
import com.dralanix.esubao.model.User;
import com.dralanix.esubao.model.ZhengWuItem;
import com.dralanix.esubao.view.DaoFuView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Tab1Fragment extends BaseFragment {

    // AspectJ state for the @Permission advice around openPassThroughFragment()
    private static final JoinPoint.StaticPart passThroughJoinPoint;

    static {
        // Built once when the class loads, this static part describes the execution of
        // openPassThroughFragment and is shared by every call, which only adds the per-instance
        // join point on top of it.
        Factory factory = new Factory("Tab1Fragment.java", Tab1Fragment.class);
        passThroughJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openPassThroughFragment", "com.dralanix.esubao.fragment.Tab1Fragment", "", "", "", "void"), 276);
    }

    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Section adapters in display order: each section method appends one, and initEvent passes the
     * whole list to mDelegateAdapter.
     */
    private final List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout homeTopBar;
    /**
     * How far the list on screen has scrolled from its top; it drives the top bar's background alpha.
     */
    private int mDistanceY;
    private ImageView ivKeFu;
    private QMUIFrameLayout searchBox;
    /**
     * Null until the first tap on ivKeFu and replaced on every later tap;
     * onRequestPermissionsResult reads it to reach the view that asked.
     */
    private DaoFuView daoFuView;

    @Override
    public View onCreateView() {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against a
        // container here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_tab1, null);
        // initView must come first because initData and the section binds use the views it looks
        // up. initEvent must come last so every section is already in mAdapters when the list goes
        // to the DelegateAdapter.
        initView(view);
        initData();
        initBanner();
        initOwner();
        initZhengWu();
        initMinBanner();
        initZHSQ();
        initZWFW();
        initLife();
        initEvent();

        return view;
    }

    private void initBanner() {
        // A one-view section. Every bind gives the banner its list from DemoDataProvider again and
        // restarts its automatic scrolling.
        SingleDelegateAdapter singleDelegateAdapter = new SingleDelegateAdapter(R.layout.adapter_home_banner) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                SimpleImageBanner banner = holder.findViewById(R.id.sib_simple_usage);
                banner.setSource(DemoDataProvider.getBannerList());
                banner.startScroll();
            }
        };
        mAdapters.add(singleDelegateAdapter);
    }

    private void initData() {
        // The DelegateAdapter is built on the same manager the RecyclerView uses, which is what
        // lets each section adapter bring its own layout helper.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(requireContext());
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // One shared pool keeps at most two spare views for each of view types 0 through 7. Beyond
        // that count, views scrolled off are dropped instead of being kept for reuse.
        viewPool.setMaxRecycledViews(0, 2);
        viewPool.setMaxRecycledViews(1, 2);
        viewPool.setMaxRecycledViews(2, 2);
        viewPool.setMaxRecycledViews(3, 2);
        viewPool.setMaxRecycledViews(4, 2);
        viewPool.setMaxRecycledViews(5, 2);
        viewPool.setMaxRecycledViews(6, 2);
        viewPool.setMaxRecycledViews(7, 2);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRecyclerView.setRecycledViewPool(viewPool);
    }

    private void initEvent() {
        mDelegateAdapter.setAdapters(mAdapters);
        // The scroll offset is read from the RecyclerView on each callback rather than summed from
        // dy, so the alpha tracks the real position even after jumps or relayouts.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha grows linearly from 0 to 255 over the first bar-height of scrolling. With
                // a bar height of 100 and an offset of 40, 40 / 100 * 255 = 102. At an offset of
                // 150 the else branch pins it to 255. If the bar is unmeasured (height 0) at
                // offset 0, 0/0 is NaN and the int cast yields 0.
                int height = homeTopBar.getHeight();
                mDistanceY = recyclerView.computeVerticalScrollOffset();
                if (mDistanceY <= height) {
                    float alpha = (float) mDistanceY / height * 255;
                    // mutate() gives this view its own drawable state, so the alpha change does
                    // not spread to other views drawn from the same drawable resource.
                    homeTopBar.getBackground().mutate().setAlpha((int) alpha);
                } else {
                    homeTopBar.getBackground().mutate().setAlpha(255);
                }

            }
        });
        mRecyclerView.setAdapter(mDelegateAdapter);
        // Each tap makes a new DaoFuView and keeps it in daoFuView for the permission callback;
        // both call-out hooks are left empty.
        ivKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打客服电话
                daoFuView = new DaoFuView(Tab1Fragment.this);
                daoFuView.setOnCallOutListener(new DaoFuView.OnCallOutListener() {
                    @Override
                    public void beforeCallOut() {

                    }

                    @Override
                    public void afterCallOut() {

                    }
                });
                daoFuView.create();
            }
        });
        // Each tap pushes a new HomeSearchFragment.
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new HomeSearchFragment());
            }
        });
    }

    /**
     * 生活
     */
    private void initLife() {
        // Both image listeners are set again on every bind. Each opens the in-app web explorer
        // through goToWebExplorer with a fixed address and a page title.
        SingleDelegateAdapter adapter = new SingleDelegateAdapter(R.layout.adapter_life) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                holder.getImageView(R.id.iv_bdds).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 本地电商
                        goToWebExplorer("https://h5.youzan.com/v2/ump/multistore/homepage?kdt_id=18232592" +
                                "&offline_redirect=https%3A%2F%2Fh5.youzan.com%2Fv2%2Fshowcase%2Fhomepage%3Falias%3Ddpy7k1kw%26sf%3Dwx_menu%26redirect_count%3D1&reft=1527645467492&spm=f71651048&sf=wx_menu","本地电商");
                    }
                });
                holder.getImageView(R.id.iv_jdyy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 景点预约
                        goToWebExplorer("https://portal.example/#/Museum","景点预约");
                    }
                });
            }
        };
        mAdapters.add(adapter);
    }

    /**
     * 小banner
     */
    private void initMinBanner() {
        // Holds its place in the section order with the adapter_mini_banner layout. Its bind sets
        // nothing, so it shows only what the layout defines.
        SingleDelegateAdapter adapter = new SingleDelegateAdapter(R.layout.adapter_mini_banner) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            }
        };
        mAdapters.add(adapter);
    }

    /**
     * Looks up the views that initData, initEvent and the section binds dereference, so it has to
     * run before all of them.
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        homeTopBar = view.findViewById(R.id.home_top_bar);
        ivKeFu = view.findViewById(R.id.iv_ke_fu);
        searchBox = view.findViewById(R.id.search_box);
    }

    public void init() {

    }

    private void initOwner() {
        // A three-column grid whose cells come from DemoDataProvider.getOwner(). Each item
        // supplies an icon and background drawable id, a label and the fragment class its cell
        // opens.
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);

        SimpleDelegateAdapter adapter = new SimpleDelegateAdapter<OwnerItem>(R.layout.adapter_owner, gridHelper, DemoDataProvider.getOwner()) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void bindData(@NonNull RecyclerViewHolder holder, int position, OwnerItem item) {
                ImageView ivIcon = holder.getImageView(R.id.iv_icon);
                // Both drawables are resolved by resource id on every bind from the fragment's
                // context, so requireContext() needs the fragment to still be attached.
                ivIcon.setImageDrawable(requireContext().getDrawable(item.getIcon()));
                ivIcon.setBackground(requireContext().getDrawable(item.getBackground()));
                holder.getTextView(R.id.iv_text).setText(item.getText());
                holder.click(R.id.root_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // PassThroughFragment is routed through openPassThroughFragment so
                            // that its permission annotation applies. Other targets are created by
                            // reflection, which needs a no-argument constructor. Any failure,
                            // including a null class, lands in the catch block and the tap does
                            // nothing.
                            if (item.getFragmentClass().equals(PassThroughFragment.class)) {
                                openPassThroughFragment();
                            } else {
                                startFragment(item.getFragmentClass().newInstance());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        mAdapters.add(adapter);
    }

    // 需要相机与存储权限，由切面在授权后执行
    @Permission({Manifest.permission_group.CAMERA,Manifest.permission_group.STORAGE})
    private void openPassThroughFragment() {
        // 经权限切面检查后再执行 openPassThroughFragmentBody
        try {
            // The state array holds this fragment and a join point built on the shared static
            // part. aroundJoinPoint receives the closure together with the @Permission annotation,
            // which is read from this method by reflection. openPassThroughFragmentBody runs only
            // when the advice calls the closure's run.
            Object[] state = {this, Factory.makeJP(passThroughJoinPoint, this, this)};
            PermissionAspectJ.aspectOf().aroundJoinPoint(new AroundClosure(state) {
                @Override
                public Object run(Object[] args) {
                    openPassThroughFragmentBody();
                    return null;
                }
            }.linkClosureAndJoinPoint(69648), Tab1Fragment.class.getDeclaredMethod("openPassThroughFragment").getAnnotation(Permission.class));
        } catch (Throwable throwable) {
            // A RuntimeException passes through unchanged. Any other Throwable, such as a
            // NoSuchMethodException from getDeclaredMethod or an Error, is wrapped in a
            // RuntimeException because the method declares no checked exceptions.
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        }
    }

    private void openPassThroughFragmentBody() {
        try {
            // Does the actual navigation once the advice has let the call through. If creating the
            // fragment fails, the stack trace is printed and the tap has no effect.
            startFragment(PassThroughFragment.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initZhengWu() {
        // Four columns, with space only above the first row and a gap of 10 between rows, while
        // cells in a row touch each other.
        GridLayoutHelper gridHelper = new GridLayoutHelper(4);
        gridHelper.setPadding(0, 16, 0, 0);
        gridHelper.setVGap(10);
        gridHelper.setHGap(0);
        SimpleDelegateAdapter adapter = new SimpleDelegateAdapter<ZhengWuItem>(R.layout.adapter_zhengwu_item, gridHelper,
                DemoDataProvider.getZhengWuList()) {

            @Override
            public void bindData(@NonNull RecyclerViewHolder holder, int position, ZhengWuItem item) {
                // A null item leaves the cell untouched and gives it no click handler.
                if (item != null) {
                    TextView itemName = holder.getTextView(R.id.item_name);
                    itemName.setText(item.getName());
                    // Resource id 0 never names a resource, so an item without an icon leaves the
                    // image view as it is.
                    if (item.getIconRes() != 0) {
                        ImageView itemIcon = holder.getImageView(R.id.item_icon);
                        itemIcon.setImageResource(item.getIconRes());
                    }
                    holder.click(R.id.ll_container, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = null;
                            // The page is chosen by the position passed to bindData, not by the
                            // item, so the switch has to follow the order of
                            // DemoDataProvider.getZhengWuList(). For example, position 3 opens the
                            // same page as the life section's second image.
                            switch (position) {
                                case 0:
                                    // 婚姻登记
                                    url = "https://portal.example/#/Marriage";
                                    break;
                                case 1:
                                    // 交易
                                    url = "http://203.0.113.10:8091";
                                    break;
                                case 2:
                                    // 排队预约
                                    url = "https://portal.example/#/ReservationQueue?";
                                    break;
                                case 3:
                                    // 景点预约
                                    url = "https://portal.example/#/Museum";
                                    break;
                                case 4:
                                    // 公积金查询
                                    User user = MMKV.defaultMMKV().decodeParcelable("key_user", User.class);
                                    url = "https://portal.example/#/AccumulationFundLogin?name="
                                            + user.getName()
                                            + "&cardID=" + user.getCardID();
                                    break;
                                case 5:
                                    // 企业亮证
                                    url = "https://portal.example/#/EnterpriseCard";
                                    break;
                                case 6:
                                    // 办事指南
                                    url = "https://portal.example/#/ServiceGuide";
                                    break;
                                default:
                                    break;
                            }
                            // 跳转
                            Bundle bundle = new Bundle();
                            bundle.putString("EXTRA_URL", url);
                            bundle.putString("EXTRA_TITLE", "");
                            QDWebExplorerFragment webExplorerFragment = new QDWebExplorerFragment();
                            webExplorerFragment.setArguments(bundle);
                            startFragment(webExplorerFragment);
                        }
                    });
                }
            }
        };
        mAdapters.add(adapter);
    }

    /**
     * 政务服务
     */
    private void initZWFW() {
        // Five image listeners are set on every bind, each calling goToWebExplorer with a fixed
        // address and title. Two of them open the same service-guide page under different titles.
        SingleDelegateAdapter adapter = new SingleDelegateAdapter(R.layout.adapter_zwfw) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                holder.getImageView(R.id.iv_bsdt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 办事大厅——办事指南
                        goToWebExplorer("https://portal.example/#/ServiceGuide","办事大厅");
                    }
                });
                holder.getImageView(R.id.iv_zfbz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 住房保障
                        goToWebExplorer("http://housing.example:2181/business/BusinessAction_toAuthenticate.jspx?pageId=selhouse","住房保障");
                    }
                });
                holder.getImageView(R.id.iv_pdyy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 排队预约
                        goToWebExplorer("https://portal.example/#/ReservationQueue?","排队预约");
                    }
                });
                holder.getImageView(R.id.iv_bszn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 办事指南
                        goToWebExplorer("https://portal.example/#/ServiceGuide","办事指南");
                    }
                });
                holder.getImageView(R.id.iv_qylz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 企业亮证
                        goToWebExplorer("https://portal.example/#/EnterpriseCard","企业亮证");
                    }
                });
            }
        };
        mAdapters.add(adapter);
    }

    /**
     * 社区
     */
    private void initZHSQ() {
        // On each bind the three listeners are attached again through findViewById on the holder.
        // Two of them push new native fragments.
        SingleDelegateAdapter adapter = new SingleDelegateAdapter(R.layout.adapter_zhsq) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                holder.findViewById(R.id.iv_mail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 邮件
                        startFragment(new MailFragment());
                    }
                });
                holder.findViewById(R.id.iv_fjzd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 附近终端
                        startFragment(new NearbyTerminalFragment());
                    }
                });
                holder.findViewById(R.id.iv_pass_through).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 自助通行，与网格中的入口一样先检查相机与存储权限
                        openPassThroughFragment();
                    }
                });
            }
        };
        mAdapters.add(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base handling runs first for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only DaoFuView.PERMISSION_REQ_ID is forwarded to daoFuView, and only while one exists
        // (a recreated fragment may get the answer before any tap). Every other code gets only the
        // default handling.
        if (requestCode == DaoFuView.PERMISSION_REQ_ID && daoFuView != null) {
            daoFuView.setOnRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
