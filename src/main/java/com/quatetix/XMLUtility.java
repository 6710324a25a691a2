/*
 * Static helpers that read child elements and text from DOM nodes, returning null instead of
 * throwing.
 */
package com.quatetix;

import org.w3c.dom.Node;

public class XMLUtility
{
	
	/**
	 * Returns the first direct child with a matching name; a null node or no match gives null.
	 */
	public static Node getChileNodeByName(Node node, String sChileNodeName)
	{
		if (node != null)
		{
			Node nChild;
			for (nChild = node.getFirstChild(); nChild != null; nChild = nChild.getNextSibling())
			{
				if (nChild.getNodeName().equals(sChileNodeName))
				{
					return nChild;
				}
			}
		}
		
		return null;
	}
	
	public static String getNodeValue(Node node)
	{
		// Reads only the first child's value, so mixed content returns just the leading text.
		if ((node != null) && (node.getFirstChild() !=null))
		{
			return node.getFirstChild().getNodeValue();
		}
		
		return null;
	}
}
