/*
 * Serializable holder for one about-us section: its title, its body text, and whether the section
 * is shown expanded. AboutUsListAdapter reads these values to build each row.
 */
package com.quatetix;

import java.io.Serializable;

public class AboutUsInfo implements Serializable {
	private String m_title;
	private String m_content;
	private boolean m_isExpanded;
		
	public void setTitle(String title){
		m_title = title;
	}
	public String getTitle(){
		return m_title;
	}
	public void setContent(String content){
		m_content = content;
	}
	public String getContent(){
		return m_content;
	}
	public void setIsExpanded(boolean isExpanded){
		m_isExpanded = isExpanded;
	}
	public boolean getIsExpanded(){
		return m_isExpanded;
	}
}
