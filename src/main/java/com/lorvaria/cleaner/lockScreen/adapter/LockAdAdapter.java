/*
 * Builds a two-page ViewPager adapter whose pages are banner ad containers, created in the
 * constructor and filled by two ad workers. Index 0 of containers is the top slot and index 1 the
 * bottom slot, and the load methods, pager callbacks and reload methods all address the slots by
 * these indices. Each worker is created once and loads again on every reload call; when loading
 * finishes it clears and shows its container. release() destroys both workers, so a later reload
 * builds fresh ones.
 */
package com.lorvaria.cleaner.lockScreen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvaria.cleaner.R;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorkerParams;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.util.ArrayList;

public class LockAdAdapter extends PagerAdapter
{
	private AdWorker firstAdWorker;
	private AdWorker secondAdWorker;

	/**
	 * Page views, fixed at two entries; getCount and the pager callbacks rely on their order.
	 */
	private ArrayList<ViewGroup> containers = new ArrayList<ViewGroup>();

	/**
	 * The context must be an Activity, since the ad workers are built with a cast to Activity;
	 * containers are added before loading because each worker is bound to its container by index.
	 */
	public LockAdAdapter(Context context)
	{
		int itemPaddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.dp_12);

		//添加广告容器
		LinearLayout topAdContainer = new LinearLayout(context);
		topAdContainer.setGravity(Gravity.BOTTOM);
		topAdContainer.setPadding(itemPaddingLeftRight, 0, itemPaddingLeftRight, 0);
		containers.add(topAdContainer);
		LinearLayout bottomAdContainer = new LinearLayout(context);
		bottomAdContainer.setGravity(Gravity.BOTTOM);
		bottomAdContainer.setPadding(itemPaddingLeftRight, 0, itemPaddingLeftRight, 0);
		containers.add(bottomAdContainer);

		//加载广告
		loadTopAd(context);
		loadBottomAd(context);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position)
	{
		// The same view instance is reused for a position each time the pager asks for it, and it
		// is also returned as the page key.
		container.addView(containers.get(position));
		return containers.get(position);
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
	{
		container.removeView(containers.get(position));
	}

	@Override
	public int getCount()
	{
		return containers.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
	{
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	private void loadTopAd(Context context)
	{
		// Reuses the existing worker, so repeated reloads only call load() again rather than
		// creating new workers.
		if(firstAdWorker == null)
		{
			AdWorkerParams params = new AdWorkerParams();
			params.setBannerContainer(containers.get(0));
			firstAdWorker = new AdWorker((Activity) context, "1008", params, new SimpleAdListener()
			{
				@Override
				public void onAdLoaded()
				{
					// Empties the slot before show() so nothing from an earlier load stays in the
					// container.
					if(containers.get(0) != null)
					{
						containers.get(0).removeAllViews();
					}

					try
					{
						firstAdWorker.show();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		firstAdWorker.load();
	}

	private void loadBottomAd(Context context)
	{
		if(secondAdWorker == null)
		{
			AdWorkerParams params = new AdWorkerParams();
			params.setBannerContainer(containers.get(1));
			secondAdWorker = new AdWorker((Activity) context, "1009", params, new SimpleAdListener()
			{
				@Override
				public void onAdLoaded()
				{
					if(containers.get(1) != null)
					{
						containers.get(1).removeAllViews();
					}

					secondAdWorker.show();
				}
			});
		}
		secondAdWorker.load();
	}

	/**
	 * Destroys and nulls both workers; the container views stay in the adapter.
	 */
	public void release()
	{
		if(firstAdWorker != null)
		{
			firstAdWorker.destroy();
			firstAdWorker = null;
		}
		if(secondAdWorker != null)
		{
			secondAdWorker.destroy();
			secondAdWorker = null;
		}
	}

	public void reloadTopAd(Context context)
	{
		loadTopAd(context);
	}

	public void reloadBottomAd(Context context)
	{
		loadBottomAd(context);
	}
}
