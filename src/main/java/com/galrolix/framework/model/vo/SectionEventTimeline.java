/*
 * Groups timeline events under a section name and counts how many of them overlap. While counting,
 * it bumps each overlapped event's simultaneous index. The count is computed once and cached.
 */
package com.galrolix.framework.model.vo;

import java.util.ArrayList;
import java.util.List;

public class SectionEventTimeline {
	
	private String name;

	private int simultaneousCount;

	/**
	 * Set on the first getSimultaneousCount call, so events added afterwards never change the
	 * count.
	 */
	private boolean alreadyCount;
	
	private List<EventTimeline> events = new ArrayList<EventTimeline>();

	public SectionEventTimeline() {
		super();
		alreadyCount = false;
		// A section with fewer than two events reports 1.
		simultaneousCount = 1;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * For each event i, checks every later event j. When the two overlap, j's simultaneous index
	 * goes up by one and i marks a hit. The result is 1 plus the number of i that hit. For
	 * example, with A 9-10, B 9:30-11 and C 12-13, A overlaps B, B misses C, and the count is 2.
	 * The guard keeps the index increments from repeating.
	 */
	public int getSimultaneousCount() {
		if (alreadyCount) return simultaneousCount;

		alreadyCount = true;

		if (events != null && events.size() >= 2) {

			int count = 1;

			EventTimeline event1;
			EventTimeline event2;

			boolean simultaneousFound = false;
			long event1Start;
			long event1End;
			long event2Start;
			long event2End;

			for (int i = 0; i < events.size() - 1; i++) {
				simultaneousFound = false;
				for (int j = i + 1; j < events.size(); j++) {

					event1 = events.get(i);
					event2 = events.get(j);

					event1Start = event1.getStart().getTime();
					event1End = event1.getEnd().getTime();
					event2Start = event2.getStart().getTime();
					event2End = event2.getEnd().getTime();

					// Covers partial overlap, containment, zero-length events and equal starts.
					// Touching ranges such as 9-10 and 10-11 fail every test because the
					// comparisons are strict.
					if (
							(event1Start < event2Start && event1End > event2Start)
							|| (event1Start < event2End && event1End > event2End)
							|| (event1Start > event2Start && event1End <= event2End)
							|| (event1Start < event2Start && event1End > event2End)
							|| (event1Start < event2Start && event1Start == event1End)
							|| (event1Start > event2Start && event2Start == event2End)
							|| (event1Start == event2Start)
							){
						
						event2.incrementSimultaneousIndex(1);
						simultaneousFound = true;

					}
				}
				if (simultaneousFound) {
					count++;
				}
			}
			simultaneousCount = count;
			return count;
		}
		
		return 1;
	}
	
	public List<EventTimeline> getEvents() {
		return events;
	}
	public void addEvent(EventTimeline event) {
		events.add(event);
	}
}
