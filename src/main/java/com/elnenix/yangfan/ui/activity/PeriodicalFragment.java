/*
 * Builds the periodical home screen: a ViewPager of section fragments tied to a sliding tab bar, a
 * search button, and an avatar area that opens MineActivity. Views are found in initView during
 * onCreateView. Each onResume then reads the stored avatar URL and uses the login state to choose
 * between the offline icon and the loaded avatar.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.PeriodicalSectionAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

public class PeriodicalFragment extends BaseFragment {

    protected ViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;

    private PeriodicalSectionAdapter adapter;
    private ImageView searchIv;
    private View iconView;
    private ImageView iconOff;
    private RoundCornerImageView iconOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_periodical_homepage, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String iconUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        // Runs on every resume, after the views exist, so a login or avatar change made in another
        // screen shows when the user comes back.
        updateIcon(iconUrl);
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.periodical_homepage_view_pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.periodical_homepage_tabLayout);

        adapter = new PeriodicalSectionAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // recreated on swipe.
        viewPager.setOffscreenPageLimit(2); // keep created fragment
        // The tabs are built from the pager's adapter, so the adapter has to be set on the pager
        // first.
        tabLayout.setViewPager(viewPager);

        searchIv = (ImageView) view.findViewById(R.id.periodical_homepage_search);

        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearch(view);
            }
        });

        iconView = view.findViewById(R.id.right);
        iconOff = (ImageView) view.findViewById(R.id.icon_offline);
        iconOn = (RoundCornerImageView) view.findViewById(R.id.icon_online);

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the avatar opens the Mine page.
                KLog.i("点击头像，跳转到【我的】");
                Intent it = new Intent(getActivity(), MineActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * 搜索按钮
     */
    public void onClickSearch(View view) {
        GotoActivityHelper.gotoChannelQueryActivity(getActivity());
    }

    /**
     * When logged in, shows the round avatar and loads iconUrl into it. When logged out, shows the
     * offline icon and ignores the URL.
     */
    private void updateIcon(String iconUrl) {
        KLog.i();
        if (BizLogin.isLogin()) {
            iconOff.setVisibility(View.GONE);
            iconOn.setVisibility(View.VISIBLE);
            setUserIcon(iconUrl);
        } else {
            iconOff.setVisibility(View.VISIBLE);
            iconOn.setVisibility(View.GONE);
        }
    }

    private void setUserIcon(String iconUrl) {
        // The disk cache is off, so a new image at the same URL is fetched again. The default user
        // drawable covers both loading and failure.
        Glide.with(this)
                .load(iconUrl)
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .crossFade()
                .into(iconOn);
    }
}
