/*
 * Holds one paged list of profiles as three lists. The first is a mixed element list of items and
 * sections, which is deduplicated on every read. The second is a separate section list. The third
 * is an item list that falls back to the items found in the elements while it is empty. addPage
 * merges a further page into this one, dropping repeats. Items count as repeats when their
 * profileId matches, and sections count as repeats when their name matches.
 */
package com.galrolix.framework.model.vo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ProfileList {

	/**
	 * Mixed list of ProfileListItem, ProfileListSection and any other IProfileListElement, kept in
	 * insertion order.
	 */
	private List<IProfileListElement> elements = new ArrayList<IProfileListElement>();
	private List<ProfileListSection> sections = new ArrayList<ProfileListSection>();
	/**
	 * May stay empty. getItems then derives a fresh list from elements instead of returning this
	 * one.
	 */
	private List<ProfileListItem> items = new ArrayList<ProfileListItem>();
	
	private boolean displayFastScroll;
	private String key;	
	private String name;	
	private String description;	
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isDisplayFastScroll() {
		return displayFastScroll;
	}
	public void setDisplayFastScroll(boolean displayFastScroll) {
		this.displayFastScroll = displayFastScroll;
	}
	public List<ProfileListSection> getSections() {
		return sections;
	}
	public void setSections(List<ProfileListSection> sections) {
		this.sections = sections;
	}
	public List<IProfileListElement> getElements() {
		// Reading the elements rewrites the list in place, so every call pays the deduplication
		// cost.
		clearDuplicatedValues();
		return elements;
	}
	
	/**
	 * Copies the list, clears it and re-adds each entry unless an equal one is already back, so
	 * the first occurrence wins and order is kept. For example, [A, B, A] becomes [A, B]. Equality
	 * is decided by equals, and the cost is quadratic in the list size.
	 */
	public void clearDuplicatedValues() {
		if(elements != null && elements.size() >= 1){
			List<IProfileListElement> elemnts = new ArrayList<IProfileListElement>();
			elemnts.addAll(elements);
			elements.clear();
			for (IProfileListElement iProfileListElement : elemnts) {
				if(!elements.contains(iProfileListElement))
				elements.add(iProfileListElement);
			}
		}
	}
	public void setElements(List<IProfileListElement> elements) {
		this.elements = elements;
	}	
	public List<ProfileListItem> getItems() {		
		// While items is empty, the result is a new list built from elements, so adding to it does
		// not change this object.
		if(items!=null && this.elements!=null && items.size()==0){
			return getItemsFromElements();
		} else {
			return items;
		}
	}
	public List<ProfileListItem> getItemsFromElements(){
		List<ProfileListItem> lst = new ArrayList<ProfileListItem>();
		for(IProfileListElement element : this.elements){
			if(element instanceof ProfileListItem){
				lst.add((ProfileListItem)element);
			}
		}
		return lst;
	}
	public void setItems(List<ProfileListItem> items) {
		this.items = items;
	}
	/**
	 * Replaces both lists with the given items. Any sections that were in elements are dropped,
	 * while the separate sections list is left as it was.
	 */
	public void refreshItemsAndElements(List<ProfileListItem> items){
		this.items = items;
		List<IProfileListElement> elements = new ArrayList<IProfileListElement>();
		for(ProfileListItem item : items){
			elements.add(item);
		}
		this.elements = elements;
	}
	
	public boolean isEmpty() {
		// Calls getElements twice, so deduplication runs twice.
		return (getElements() == null || getElements().isEmpty());
	}
	
	public void addPage(ProfileList page){
		if(page==null){
			Log.e("ProfileList","New page cannot be null");
			return;
		}
	
		boolean addItem=false;
	
		if(page.getElements()!=null){
	
			for(int j=0;j<page.getElements().size();j++){
	
				addItem=false;
	
				if(page.getElements().get(j) instanceof ProfileListItem){
					ProfileListItem profileListItem = (ProfileListItem)page.getElements().get(j);
					addItem=true;
					
					// Scans every stored element without stopping early. A match only clears
					// addItem.
					for(int i=0;i<elements.size();i++){
						if(elements.get(i) instanceof ProfileListItem) {
						
							if(((ProfileListItem)elements.get(i)).getProfileId().longValue() == profileListItem.getProfileId().longValue()){
								addItem=false;
							}
						}
					}
					
				}

				else if(page.getElements().get(j) instanceof ProfileListSection){
	
					addItem=true;
					
					ProfileListSection profileListSection = (ProfileListSection)page.getElements().get(j);
					for(int i=0;i<elements.size();i++){
						if(elements.get(i) instanceof ProfileListSection) {
						
							if(((ProfileListSection)elements.get(i)).getName().equals(profileListSection.getName())){
								addItem=false;
								break;
							}
						}
					}					
				}
	
				else {
					addItem=true;
				}
	
				if(addItem){
					this.elements.add(page.getElements().get(j));
						
					if(page.getElements().get(j) instanceof ProfileListItem) {
						// On the first item added to an empty items list, items is filled from all
						// elements. That includes earlier items and the one just appended. Later
						// items are appended one by one.
						if(this.items.size()==0) {
							this.items.addAll(getItemsFromElements());
						} else {
							this.items.add((ProfileListItem)page.getElements().get(j));
						}
					}
				}
			}
	
		}
		// Sections are merged independently of the element merge above.
		if(page.getSections()!=null){
			for(int i=0;i<page.getSections().size();i++){
	
	
				// Only the page's first section can repeat the last stored one, because
				// consecutive pages split a section at the boundary; later sections are appended
				// unconditionally. When there are no stored sections yet, the first section is
				// appended as well.
				if(i==0){
					if(sections.size()>0){
						
						if(page.getSections().get(i).getName()!=null && 
								page.getSections().get(i).getName().equals(sections.get(sections.size()-1).getName())) {
							
							continue;
						}else {
							this.sections.add(page.getSections().get(i));
						}
	
					} else {
						this.sections.add(page.getSections().get(i));
					}
	
				}else {
					this.sections.add(page.getSections().get(i));
				}
	
			}
		}
	}
	
	
	/**
	 * Rebuilds only elements, keeping every non-item entry and every item whose profileId differs.
	 * The items and sections lists are not touched.
	 */
	public void removeProfile(Long profileId){
		
		if(elements != null && profileId != null) {
			
			List<IProfileListElement> elem = new ArrayList<IProfileListElement>();
			for(int i = 0; i < elements.size(); i++) {
				
				
				if(!(elements.get(i) instanceof ProfileListItem && ((ProfileListItem)elements.get(i)).getProfileId().longValue() == profileId.longValue())) {
					elem.add(elements.get(i));
				}
				
			}
			
			elements = elem;
			
		}
	}
	
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
