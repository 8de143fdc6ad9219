/*
 * Carries a status and a list of Appointment objects. getGroupedByDate parses each appointment's
 * date string with DateHelper, stores the parsed Date back on that appointment, and groups the
 * appointments into a TreeMap. The map's keys come out in ascending date order.
 */
package com.cynelix.emobile.pojo.patienthub;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchApptResponse {

      /**
       * Starts as an empty list, so grouping a new instance returns an empty map. After
       * setResponse(null), getGroupedByDate throws.
       */
      public List<Appointment> response = new ArrayList<Appointment>();
      public String status;

      /**
       * Builds a new map on every call and reparses every date each time. Within a date,
       * appointments keep their order in response. For example, a1 on day 2, a2 on day 1 and a3 on
       * day 2 give {day 1: [a2], day 2: [a1, a3]}. Grouping uses Date equality, so two
       * appointments share a key only if their dates parse to the same instant.
       */
      public Map<Date, List<Appointment>> getGroupedByDate() {
            Map<Date, List<Appointment>> dateM = new TreeMap<Date, List<Appointment>>();
            Iterator<Appointment> iterator = this.response.iterator();

            while(iterator.hasNext()) {
                  Appointment appointment = iterator.next();
                  // The parsed date is stored on the appointment before the lookup because the map
                  // key is read back from the appointment. This also overwrites any appointment
                  // date set earlier.
                  appointment.setAppointmentDate(DateHelper.getInstance().parseDate(appointment.getDate(), DateHelper.ECWDATEFORMATS.FORMAT_1));
                  if(dateM.containsKey(appointment.getAppointmentDate())) {
                        ((List)dateM.get(appointment.getAppointmentDate())).add(appointment);
                  } else {
                        // A new list is created only for the first appointment on a given date.
                        // Later appointments on that date are added to the same list.
                        ArrayList appointmentList = new ArrayList();
                        appointmentList.add(appointment);
                        dateM.put(appointment.getAppointmentDate(), appointmentList);
                  }
            }
            return dateM;
      }

      public List<Appointment> getResponse() {
            return this.response;
      }

      public String getStatus() {
            return this.status;
      }

      public void setResponse(List<Appointment> response) {
            this.response = response;
      }

      public void setStatus(String status) {
            this.status = status;
      }
}
