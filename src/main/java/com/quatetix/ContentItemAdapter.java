/*
 * Binds a list of ContentInfo download entries to list rows, inflating a new row on every getView
 * call. Each entry's status and checkbox mode decide the row's progress bar, status text,
 * operation button background and read button. Ticking a row's checkbox writes the choice back to
 * its entry. Every row's holder is also recorded in a list keyed by ContentInfo identity, and
 * getHolders hands that list out so other code can reach the widgets showing a given entry.
 */
package com.quatetix;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.btrb.R;

import java.util.ArrayList;

public class ContentItemAdapter extends BaseAdapter {
	private ArrayList<ContentInfo> m_contentInfoList = new ArrayList<ContentInfo>();
	private LayoutInflater mInflater = null;
	private int m_position;
	private Context m_context;
	private ArrayList<ContentItemViewHolder> viewHolderList;
	
	public ContentItemAdapter(Context context, ArrayList<ContentInfo> contentInfoList) {
		m_context = context;
		mInflater = LayoutInflater.from(context);		
		m_contentInfoList = contentInfoList;
		// Holds the latest holder for each row's ContentInfo and is handed out through getHolders.
		viewHolderList = new ArrayList<ContentItemViewHolder>(contentInfoList.size());
	}
	
	public ArrayList<ContentItemViewHolder> getHolders(){
		return viewHolderList;
	}
	
	public int getCount() {		
		return m_contentInfoList.size();
	}

	public Object getItem(int position) {		
		// An empty list gives null for any position; otherwise an out-of-range position throws
		// from ArrayList.get.
		return m_contentInfoList.isEmpty() ? null : m_contentInfoList.get(position);
	}

	public long getItemId(int position) {		
		// The row id is just the index, so ids shift when entries are inserted or removed.
		return position;
	}
		
	/**
	 * Bundles one row's widgets with the ContentInfo they show; getView uses cInfo as the key to
	 * find and replace an earlier holder.
	 */
	public class ContentItemViewHolder{		
		View view;
		ProgressBar prgBar;
		TextView txtDownloadStatus;
		TextView txtContentName;
		CheckBox checkBox;
		Button btnOperation;
		Button btnRead;
		ContentInfo cInfo;
		
		public ContentItemViewHolder(ContentInfo ci){
			cInfo = ci;
		}
		
		public ContentInfo getCInfo() {
			return cInfo;
		}
		
		public void setCInfo(ContentInfo ci) {
			cInfo = ci;
		}
	};
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds new widgets and a new holder.
		final View view = mInflater.inflate(R.layout.bookshelf_content_list, null);
		ContentItemViewHolder vHolder = new ContentItemViewHolder(m_contentInfoList.get(position));
		vHolder.view = view;
		
		vHolder.prgBar = (ProgressBar) view.findViewById(R.id.ProgressBarDownload);
		vHolder.prgBar.setProgress(m_contentInfoList.get(position).getProgress());
		vHolder.txtDownloadStatus = (TextView)view.findViewById(R.id.TextViewDownloadStatus);		
		vHolder.btnRead = (Button)view.findViewById(R.id.ImageButtonRead);
		// The status chain below runs at most one branch; a status matching none of them leaves
		// the freshly inflated layout's default button, bar and text.
		vHolder.btnOperation = (Button)view.findViewById(R.id.ImageButtonOperation);
		//正在等待中
		if (m_contentInfoList.get(position).getStatus() == ContentInfo.DOWN_WAIT) {
			vHolder.btnOperation.setBackgroundResource(R.drawable.waiting_download);
			vHolder.prgBar.setVisibility(View.GONE);
			vHolder.btnRead.setVisibility(View.GONE);
			vHolder.txtDownloadStatus.setText("等待中");
		} else if (m_contentInfoList.get(position).getStatus() == ContentInfo.DOWN_ING) {
			//正在下载中
			vHolder.btnOperation.setBackgroundResource(R.drawable.stop_download);
			vHolder.prgBar.setVisibility(View.VISIBLE);
			vHolder.btnRead.setVisibility(View.GONE);
			vHolder.txtDownloadStatus.setText("下载中...");
		} else if (m_contentInfoList.get(position).getStatus() == ContentInfo.DOWN_PAUSE) {
			// 下载暂停
			vHolder.btnOperation.setBackgroundResource(R.drawable.start_download);
			vHolder.prgBar.setVisibility(View.VISIBLE);
			vHolder.btnRead.setVisibility(View.GONE);
			vHolder.txtDownloadStatus.setText("下载暂停");
		} else if (m_contentInfoList.get(position).getStatus() == ContentInfo.DOWN_DONE) {
			//下载完成
			vHolder.btnOperation.setBackgroundResource(R.drawable.download_complete);
			// The read button is left alone for DOWN_DONE; the checkbox block below decides
			// whether it shows.
			vHolder.prgBar.setVisibility(View.GONE);
			vHolder.txtDownloadStatus.setText("");
		}else if (m_contentInfoList.get(position).getStatus() == ContentInfo.DOWN_FAIL) {
			//下载失败
			vHolder.btnOperation.setBackgroundResource(R.drawable.start_download);
			vHolder.prgBar.setVisibility(View.GONE);
			vHolder.btnRead.setVisibility(View.GONE);
			vHolder.txtDownloadStatus.setText("下载失败");
		}else if (m_contentInfoList.get(position).getStatus() == ContentInfo.DOWN_ERROR_RES) {
			//资源错误
			vHolder.btnOperation.setBackgroundResource(R.drawable.fail_download);
			vHolder.prgBar.setVisibility(View.GONE);
			vHolder.btnRead.setVisibility(View.GONE);
			vHolder.txtDownloadStatus.setText("资源错误");
		}	
		
		vHolder.txtContentName = (TextView)view.findViewById(R.id.TextViewContentName);
		vHolder.checkBox = (CheckBox)view.findViewById(R.id.CheckBoxEdit);	
		vHolder.checkBox.setChecked(m_contentInfoList.get(position).getIsChecked());
		
		// Checkbox mode overrides the status. In edit mode the read button is hidden even for
		// DOWN_DONE, and outside edit mode it is shown only for DOWN_DONE.
		if (!m_contentInfoList.get(position).getisShowCheckBox()) {			
			vHolder.checkBox.setVisibility(View.GONE);	
			if (ContentInfo.DOWN_DONE == m_contentInfoList.get(position).getStatus()) {
				vHolder.btnRead.setVisibility(View.VISIBLE);
			}
		} else {			
			vHolder.checkBox.setVisibility(View.VISIBLE);	
			vHolder.btnRead.setVisibility(View.GONE);
		}
		
		view.setTag(vHolder);
		vHolder.txtContentName.setText(m_contentInfoList.get(position).getContentName());	
		// The listener is attached after setChecked, so restoring the stored state during binding
		// does not call it. It uses the captured position, so it writes to whatever entry sits at
		// that index when tapped.
		vHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("", "OnCheckedChangeListener");
				if (isChecked) {
					m_contentInfoList.get(position).setIsChecked(true);
				} else {
					m_contentInfoList.get(position).setIsChecked(false);
				}
			}
		
		});
		
		// Matching is on the ContentInfo reference, not the position. Binding positions 0, 1, then
		// 0 again leaves two holders with the first replaced, while a new object at an old
		// position adds a third. This class never removes entries.
		int index = -1;
		for (int i = 0; i < viewHolderList.size(); i++) {
			if (viewHolderList.get(i).getCInfo() == vHolder.getCInfo()) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			viewHolderList.set(index, vHolder);
		} else {
			viewHolderList.add(vHolder);
		}
		return view;
	}
	
}
