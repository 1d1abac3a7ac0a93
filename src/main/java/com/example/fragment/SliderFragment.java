/*
 * Shows a list of sub-category items as a pager of scaled images. newInstance stores the list in
 * the fragment arguments; onCreateView reads it back into mList before creating the adapter, and
 * the adapter builds one page per item, loading each thumbnail with Picasso.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.example.item.ItemSubCategory;
import com.example.util.EnchantedViewPager;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class SliderFragment extends Fragment {

    EnchantedViewPager mViewPager;
    CustomViewPagerAdapter mAdapter;
    /**
     * This instance's list, read from its arguments before the view is created, because getCount
     * reads its size.
     */
    ArrayList<ItemSubCategory> mList;

    public static SliderFragment newInstance(ArrayList<ItemSubCategory> data) {
        SliderFragment fragment = new SliderFragment();
        // Kept in the fragment arguments, so a fragment the system restores gets its list back.
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requireArguments throws if the fragment was made without arguments, as by calling the
        // constructor instead of newInstance.
        mList = (ArrayList<ItemSubCategory>) requireArguments().getSerializable("data");
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.useScale();
        mViewPager.removeAlpha();
        mAdapter = new CustomViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        return view;
    }


    /**
     * Keys each page by its own View: instantiateItem returns the view and isViewFromObject
     * compares it with equals, so destroyItem can remove that object directly.
     */
    private class CustomViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        CustomViewPagerAdapter() {
            // Taken from the activity when the adapter is built in onCreateView, while the
            // fragment is attached.
            inflater = requireActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.row_slider_item, container, false);
            final ImageView image = view.findViewById(R.id.image);
            ItemSubCategory item = mList.get(position);


            // Loads asynchronously, showing the placeholder until the thumbnail arrives.
            Picasso.get()
                    .load(item.getSubCategoryImageThumb())
                    .placeholder(R.drawable.placeholder)
                    .into(image);


            // The tag joins a fixed prefix and the position, so page 2 gets
            // ENCHANTED_VIEWPAGER_POSITION2.
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
