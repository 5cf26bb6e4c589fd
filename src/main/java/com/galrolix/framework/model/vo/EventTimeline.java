/*
 * Describes one event in a day's program: its name, start and end dates, the owning profile id and
 * a simultaneous index that callers raise with incrementSimultaneousIndex. Start and end hours are
 * measured from the day set with setDayOfProgram, so that day must be set before getStartHour or
 * getEndHour is called.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.Util;

import java.util.Date;

public class EventTimeline {
    
    private String name;
    private Date start;
    private Date end;
    private long profileId;
    
    /**
     * Starts at 0 and changes only through incrementSimultaneousIndex, which may be given a
     * negative step.
     */
    private int simultaneousIndex = 0;
    
    private Date dayOfProgram;
    
    public String getName() {
	return name;
    }
    
    public void setName(String name) {
	this.name = name;
    }
    
    public Date getStart() {
	return start;
    }
    
    public void setStart(Date start) {
	this.start = start;
    }
    
    public Date getEnd() {
	return end;
    }
    
    public void setEnd(Date end) {
	this.end = end;
    }
    
    public double getDuration() {
	return Util.timeDiff(start, end);
    }
    
    public boolean hasNoEnd() {
	return start == end;
    }

    /**
     * Any start on a day other than dayOfProgram gets 24 added, so if Util.getHourFromDate gives 1
     * for a start the next day, the result is 25.
     */
    public double getStartHour() {
	double startHour = 0;
	if (Util.isSameDay(dayOfProgram, start))
	    startHour = Util.getHourFromDate(start);
	else 
	    startHour = Util.getHourFromDate(start) + 24;
	
	return startHour;
    }
    
    /**
     * Same rule as getStartHour, applied to end, so an event that runs past midnight still ends
     * after it starts.
     */
    public double getEndHour() {
	double endHour = 0;
	if (Util.isSameDay(dayOfProgram, end))
	    endHour = Util.getHourFromDate(end);
	else 
	    endHour = Util.getHourFromDate(end) + 24;
	
	return endHour;
    }
    
    public void incrementSimultaneousIndex(int increment) {
	this.simultaneousIndex += increment;
    }
    
    public int getSimultaneousIndex() {
	return this.simultaneousIndex;
    }
    
    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public void setDayOfProgram(Date dayOfProgram) {
	this.dayOfProgram = dayOfProgram;
    }
}
