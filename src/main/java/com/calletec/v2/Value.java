/*
 * Holds the attribute values carried by a RestObject: text fields, dates, string lists and integer
 * flags, all public and set directly.
 */
package com.calletec.v2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Value
{
    public String IctObject;
    public Date CreationDate;
    public Date LastUpdate;
    public List<String> ApplicationGroups;
    public List<String> Processes;
    public String Platform; 
    public List<String> ResponsibleUserGroups;
    public String Responsibleuser;
    public String Domain;

    /**
     * Only the three lists start empty; the other references stay null and the int fields stay 0
     * until a caller sets them.
     */
    public Value() 
    {
        ApplicationGroups = new ArrayList<String>();
        Processes = new ArrayList<String>();
        ResponsibleUserGroups = new ArrayList<String>();
    }
    public Date StartDate;
    public Date EndDate;
    public int ScSoxAutomatedControl;
    public int ScSoxRelevant;
    public int ScAlignbssLifecycles;
    public int ScAlignappLifecycle;
    public int ScAlignictoLifecycle;
    public int ScSurveyRelevant;
}
