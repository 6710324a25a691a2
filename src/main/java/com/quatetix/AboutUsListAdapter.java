/*
 * Adapts a list of AboutUsInfo into collapsible rows. Each row shows its title and body, and the
 * row's expanded flag decides the body's visibility and the arrow image; the adapter also keeps a
 * holder for every row it has built.
 */
package com.quatetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.btrb.R;

import java.util.ArrayList;

public class AboutUsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context m_context = null;
	private int m_position;
	private ArrayList<AboutUsInfo> m_contentInfoList;
	private ArrayList<AboutUsViewHolder> viewHolderList;
	
	public AboutUsListAdapter(Context context, ArrayList<AboutUsInfo> aboutusConInfos)
	{
		m_context = context;
		mInflater = LayoutInflater.from(context);
		m_contentInfoList = aboutusConInfos;
		// The size argument sets only the initial capacity, so this list starts empty and is
		// filled by getView.
		viewHolderList = new ArrayList<AboutUsViewHolder>(m_contentInfoList.size());	
	}
	
	public boolean isExpanded(int index) 
	{ 
		return !viewHolderList.isEmpty(); 
	} 
	public int getCount() {
		return m_contentInfoList.size();
	}

	public Object getItem(int arg0) {
		// Returns null only when the data list is empty; for any other list, an out-of-range index
		// still throws from get.
		return m_contentInfoList.isEmpty()? null : m_contentInfoList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row view is inflated on every call, and its three child views are looked up by id.
		View aboutUsListView = mInflater.inflate(R.layout.about_us_list, null);
		AboutUsViewHolder aboutUsViewHolder = new AboutUsViewHolder();

		aboutUsViewHolder.titleTextView = (TextView) aboutUsListView.findViewById(R.id.TextViewTitle);
		aboutUsViewHolder.titleTextView.setText(m_contentInfoList.get(position).getTitle());
		
		aboutUsViewHolder.contentTextView = (TextView) aboutUsListView.findViewById(R.id.TextViewContent);
		aboutUsViewHolder.contentTextView.setText(m_contentInfoList.get(position).getContent());
		
		aboutUsViewHolder.expandImageView = (ImageView) aboutUsListView.findViewById(R.id.ImageViewExpand);
		if(true == m_contentInfoList.get(position).getIsExpanded()){
			aboutUsViewHolder.expandImageView.setBackgroundResource(R.drawable.aboutus_bar_expanded);
			aboutUsViewHolder.contentTextView.setVisibility(View.VISIBLE);
		}else{
			aboutUsViewHolder.expandImageView.setBackgroundResource(R.drawable.aboutus_bar_normal);
			aboutUsViewHolder.contentTextView.setVisibility(View.GONE);
		}
		
		// The list is padded up to position, then the holder at that index is replaced.
		while (viewHolderList.size() <= position) {
			viewHolderList.add(null);
		}
		viewHolderList.set(position, aboutUsViewHolder);
		
		return aboutUsListView;
	}
	
	/**
	 * Holds the title, body and arrow views of one inflated row, so the row's state can be changed
	 * later.
	 */
	public class AboutUsViewHolder {		
		TextView titleTextView;
		TextView contentTextView;
		ImageView expandImageView;
	}
}
