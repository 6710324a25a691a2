/*
 * Plain holder pairing a numeric category id with its name, set and read through accessors without
 * any validation.
 */
package com.quatetix;

public class CategoryInfo {
	
	private int m_nCategoryId;
	private String	m_sCategoryName;
	
	public void setCategoryId(int nCategoryId)
	{
		this.m_nCategoryId = nCategoryId;
	}
	public void setCategoryName(String sCategoryName)
	{
		this.m_sCategoryName = sCategoryName;
	}
	public int getCategoryId()
	{
		return this.m_nCategoryId;
	}
	public String getCategoryName()
	{
		return this.m_sCategoryName;
	}
}
