/*
 * Parses a block of History entries, together with view and display flags, using Simple XML. It
 * has no view-building method of its own; isVisible is the only logic, and it is true only when
 * view is 1 and the list holds at least one entry.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Histories {

    /**
     * Required element; a missing view or display tag makes parsing fail.
     */
    @Element
    public int view;
    @Element
    public int display;
    /**
     * Inline list of History elements; it stays null when none are present, which isVisible treats
     * like an empty list.
     */
    @ElementList(entry = "History", inline = true, required = false)
    public List<History> History;

    public int getDisplay ()
    {
        return display;
    }

    public List<History> getHistory ()
    {
        return History;
    }

    public int getView ()
    {
        return view;
    }

    public void setDisplay (int display)
    {
        this.display = display;
    }

    public void setHistory (List<History> History)
    {
        this.History = History;
    }

    public void setView (int view)
    {
        this.view = view;
    }

    /**
     * Example: view=1 with three entries returns true, while view=0, or a null or empty list,
     * returns false.
     */
    public boolean isVisible()
    {
        boolean isVisible = false;

        if(view == 1)
        {
            if(History != null && History.size() > 0)
            {
                isVisible = true;
            }
        }

        return isVisible;
    }

}
