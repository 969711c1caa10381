/*
 * Bean holding a list of CatalogList_Entity plus an isok flag, which defaults to false until set.
 */
package com.talneren.entivity;

import java.util.List;

public class Entity_mulu {
	private List<CatalogList_Entity> catalogList ;
	private boolean isok;
	public List<CatalogList_Entity> getCatalogList() {
		return catalogList;
	}

	public void setCatalogList(List<CatalogList_Entity> catalogList) {
		this.catalogList = catalogList;
	}
	
	public boolean isIsok() {
		return isok;
	}

	public void setIsok(boolean isok) {
		this.isok = isok;
	}
	
	
}
