/*
 * Gson deserializer that reads a JSON string in yyyy-MM-dd form into a Date using a
 * SimpleDateFormat held per instance. Text that does not parse yields null instead of an
 * exception.
 */
package app.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {

	public DateFormat dateFormat;

	public DateDeserializer() {
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		Date parseDate = null;
		try {
			// parse reads only a leading match, so any text after a valid date is ignored.
			parseDate = dateFormat.parse(json.getAsString());
		} catch (ParseException e) {
			//do nothing due to empty date or format is not valid
			parseDate = null;
		}
		return parseDate;
	}

}
