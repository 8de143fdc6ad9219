package app.util;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements b.b.c.j<Date> {

	public DateFormat dateFormat;

	public DateDeserializer() {
		// Day-level pattern in the device's default locale and time zone.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	@Override
	public Date a(b.b.c.k json, Type typeOfT, b.b.c.i context) {
		Date parseDate = null;
		// Text that fails to parse yields null instead of throwing.
		try {
			parseDate = dateFormat.parse(json.d());
		} catch (ParseException e) {
			//do nothing due to empty date or format is not valid
			parseDate = null;
		}
		return parseDate;
	}

}
