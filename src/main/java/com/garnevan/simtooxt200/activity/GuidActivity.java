/*
 * Shows a swipeable guide of ten full-screen images with indicator dots and a focus dot that
 * slides as pages move. onCreate reads the launch extra, binds views, builds one ImageView per
 * drawable for the adapter, and then wires listeners that rely on those pages and on the dot
 * spacing measured after layout. The OK button appears only on the last page and reveals the home
 * button. If the guide was opened from the splash screen, home saves "hasguid" as true and starts
 * SplashActivity; otherwise it just finishes.
 */
package com.garnevan.simtooxt200.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.util.PrefsHelper;

/* 引导页 */
public class GuidActivity extends Activity {
	private ViewPager viewPager;
	private LinearLayout indicatorContainer;
	private ImageView focusPoint;
	/**
	 * One view per guide image, built once in setupPages and reused by the adapter for the same
	 * position.
	 */
	private ImageView[] pageViews;
	private Button okButton;
	private int[] guideDrawables;
	private int okDrawableRes;
	private ImageButton homeButton;
	/**
	 * Pixel distance between neighbouring indicator dots; 0 until onGlobalLayout measures it.
	 */
	private int dotSpacing;
	//判断进入该界面的场景，是否是从splash界面进入
	private boolean fromLogo;
	private boolean hasSeenGuide;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		bindViews();
		setupPages();
		setupListeners();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Defaults to false when the extra is absent, so the home button then only finishes.
		fromLogo = intent.getBooleanExtra("isfromlogoactivity", false);
		hasSeenGuide = STDroidPlannerApp.getInstance().checkGuideSeen(this);
	}

	private void bindViews() {
		setContentView(R.layout.activity_guid);
		viewPager = (ViewPager) findViewById(R.id.guid_viewpager);
		indicatorContainer = (LinearLayout) findViewById(R.id.ll_guid_container);
		focusPoint = (ImageView) findViewById(R.id.iv_guid_focus_point);
		okButton = (Button) findViewById(R.id.btn_guid_ok);
		homeButton = (ImageButton) findViewById(R.id.ib_guidhome);
	}

	private void setupPages() {
		guideDrawables = new int[]{ R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04,R.drawable.guide_05, R.drawable.guide_06,R.drawable.guide_07, R.drawable.guide_08,R.drawable.guide_09, R.drawable.guide_10};
		okDrawableRes = R.mipmap.guid_ok2;
		// The page array has the same length as guideDrawables, which getCount also returns, so
		// every valid position maps to its own view.
		pageViews = new ImageView[guideDrawables.length];
		for (int i = 0; i < pageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			pageViews[i] = imageView;
			imageView.setBackgroundResource(guideDrawables[i]);

		}

		//设置适配器
		viewPager.setAdapter(new GuidePagerAdapter());
	}

	private void setupListeners() {

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Only the last index, 9 for ten images, shows the OK button; swiping back hides
				// it again.
				if (pos == guideDrawables.length - 1) {
					okButton.setBackgroundResource(okDrawableRes);
					okButton.setVisibility(View.VISIBLE);
				} else {
					okButton.setBackgroundResource(okDrawableRes);
					okButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The focus dot follows the swipe. For example, with dotSpacing 40, position 2 and
				// offset 0.25, the margin is 2*40 + 0.25*40 + 0.5 = 90.5, which truncates to 90.
				// The 0.5 turns truncation into rounding. Until dotSpacing is measured it stays 0
				// and the dot does not move.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
				// 向左偏移的量*占位宽度+X偏移结果一页的百分比*占位宽度=需要向左偏移的结果值
				params.leftMargin = (int) (position * dotSpacing + positionOffset
						* dotSpacing + 0.5f);
				focusPoint.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		focusPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// dotSpacing is measured once, after the first layout, as the distance between the
				// first two indicator dots. This needs at least two children in the container. The
				// listener then removes itself.
				if (dotSpacing == 0) {
					// 占位宽度=第一个灰点与第二个灰点的距离
					dotSpacing = indicatorContainer.getChildAt(1).getLeft()
							- indicatorContainer.getChildAt(0).getLeft();
				}
				focusPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK does not leave the guide; it only reveals the home button, which does.
				homeButton.setVisibility(View.VISIBLE);
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fromLogo){
					// The seen flag is saved only on this path; finishing from the other branch
					// leaves it unchanged.
					PrefsHelper.save(GuidActivity.this, "hasguid", true);
					Intent intent = new Intent(GuidActivity.this,SplashActivity.class);
					GuidActivity.this.startActivity(intent);
					finish();
					homeButton.setVisibility(View.GONE);
				}else{
					finish();
				}
			}
		});
	}

	public class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Returns 0 until setupPages has filled guideDrawables.
			return guideDrawables != null ? guideDrawables.length : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews[position% pageViews.length], 0);
			return pageViews[position % pageViews.length];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews[position % pageViews.length]);
		}
	}
}
