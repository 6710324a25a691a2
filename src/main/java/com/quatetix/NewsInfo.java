package com.quatetix;

import java.io.Serializable;

/**
*
*@describe 新闻信息类
*/
public class NewsInfo implements Serializable{
	/**
	 * Each field is a plain String kept exactly as set; none is checked, parsed or defaulted, so
	 * all stay null until their setters run.
	 */
	private String m_sNewsTime;
	private String m_sNewsDate;
	private String m_sNewsTitle;
	private String m_sNewsUrl;
	private String m_sNewsContent;
	/**
	 * The no-argument constructor leaves every field null, so callers must not assume any value is
	 * present.
	 */
	public NewsInfo()
	{
		super();
	}
	/**
	 * @return the m_sNewsTime
	 */
	public String getNewsTime() {
		return m_sNewsTime;
	}
	/**
	 * @param m_sNewsTime the m_sNewsTime to set
	 */
	public void setNewsTime(String m_sNewsTime) {
		this.m_sNewsTime = m_sNewsTime;
	}
	/**
	 * @return the m_sNewsDate
	 */
	public String getNewsDate() {
		return m_sNewsDate;
	}
	/**
	 * @param m_sNewsDate the m_sNewsDate to set
	 */
	public void setNewsDate(String m_sNewsDate) {
		this.m_sNewsDate = m_sNewsDate;
	}
	/**
	 * @return the m_sNewsTitle
	 */
	public String getNewsTitle() {
		return m_sNewsTitle;
	}
	/**
	 * @param m_sNewsTitle the m_sNewsTitle to set
	 */
	public void setNewsTitle(String m_sNewsTitle) {
		this.m_sNewsTitle = m_sNewsTitle;
	}
	/**
	 * @return the m_sNewsUrl
	 */
	public String getNewsUrl() {
		return m_sNewsUrl;
	}
	/**
	 * @param m_sNewsUrl the m_sNewsUrl to set
	 */
	public void setNewsUrl(String m_sNewsUrl) {
		this.m_sNewsUrl = m_sNewsUrl;
	}
	/**
	 * @return the m_sNewsContent
	 */
	public String getNewsContent() {
		return m_sNewsContent;
	}
	/**
	 * @param m_sNewsContent the m_sNewsContent to set
	 */
	public void setNewsContent(String m_sNewsContent) {
		this.m_sNewsContent = m_sNewsContent;
	}
}
