// Stand-in for com.ixnotec.speechanywhere.VuiController (a cloud speech service's SDK, not
// served): the view a screen puts in its layout for voice commands. The service's recogniser is
// not rebuilt: recognize(text) takes what was heard, matches it against the command sets the
// screen assigned (placeholders filled in), and hands the command to the hosting screen's
// onCommandRecognized, while the shared Session is open. Dictation into fields stays with the
// cloud service, so the views taken out of it and synchronize() change nothing here.
package com.ixnotec.speechanywhere;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import com.ixnotec.speechanywhere.internal.r;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VuiController extends r {
    private static final String DATE_PLACEHOLDER = "standard:date";
    private static final String[] DATE_FORMATS = {"MMMM d yyyy", "MMM d yyyy", "d MMMM yyyy", "M/d/yyyy", "M-d-yyyy", "yyyy-M-d"};
    private static final Pattern TOKEN = Pattern.compile("<([^>]+)>|[^\\s<]+");

    public VuiController(Context context) {
        super(context);
    }

    public VuiController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableView(View view, boolean enabled) {
    }

    public void synchronize() {
    }

    /**
     * What the recogniser heard. Returns whether it was one of the assigned commands.
     */
    public boolean recognize(String heard) {
        Session session = Session.getSharedSession();
        VuiControllerEventListener host = findHost();
        if (!session.isOpen() || host == null || heard == null) {
            return false;
        }
        String text = heard.trim().replaceAll("[.!?]+$", "").replaceAll("\\s+", " ");
        session.recording(true);
        host.onProcessingStarted();
        boolean found = false;
        for (CommandSet set : commandSets) {
            for (CommandSet.Command command : set.commands) {
                HashMap<String, String> values = new HashMap<>();
                if (!found && matches(command.spokenPhrase, text, values)) {
                    String display = command.displayPhrase == null || command.displayPhrase.isEmpty() ? command.spokenPhrase : command.displayPhrase;
                    host.onCommandRecognized(command.id, text, fill(display, values), values);
                    found = true;
                }
            }
        }
        host.onProcessingFinished();
        session.recording(false);
        return found;
    }

    private VuiControllerEventListener findHost() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof VuiControllerEventListener) {
                return (VuiControllerEventListener) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Matches the heard text against a command's phrase and fills values with its placeholders. */
    private boolean matches(String phrase, String text, HashMap<String, String> values) {
        StringBuilder regex = new StringBuilder("^");
        List<String> names = new ArrayList<>();
        Matcher token = TOKEN.matcher(phrase);
        while (token.find()) {
            if (names.size() > 0 || regex.length() > 1) {
                regex.append("\\s+");
            }
            String name = token.group(1);
            if (name == null) {
                regex.append(Pattern.quote(token.group()));
                continue;
            }
            names.add(name);
            CommandPlaceholder placeholder = placeholder(name);
            if (placeholder == null || placeholder.spokenValues.length == 0) {
                regex.append("(.+?)");
            } else {
                StringBuilder choice = new StringBuilder("(");
                for (String spoken : placeholder.spokenValues) {
                    choice.append(choice.length() > 1 ? "|" : "").append(Pattern.quote(spoken));
                }
                regex.append(choice).append(")");
            }
        }
        Matcher matcher = Pattern.compile(regex.append("$").toString(), Pattern.CASE_INSENSITIVE).matcher(text);
        if (!matcher.matches()) {
            return false;
        }
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String written = written(name, matcher.group(i + 1));
            if (written == null) {
                values.clear();
                return false;
            }
            values.put(name, written);
        }
        return true;
    }

    /** The written form of a heard placeholder value, or null when it is not one. */
    private String written(String name, String heard) {
        if (DATE_PLACEHOLDER.equals(name)) {
            return date(heard);
        }
        CommandPlaceholder placeholder = placeholder(name);
        if (placeholder != null) {
            for (int i = 0; i < placeholder.spokenValues.length; i++) {
                if (placeholder.spokenValues[i].equalsIgnoreCase(heard)) {
                    return i < placeholder.writtenValues.length ? placeholder.writtenValues[i] : heard;
                }
            }
        }
        return heard;
    }

    /** A spoken date as yyyy-MM-dd, or null. */
    private static String date(String heard) {
        String text = heard.replace(",", " ").replaceAll("(\\d)(st|nd|rd|th)\\b", "$1").replaceAll("\\s+", " ").trim();
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = parser.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            }
        }
        return null;
    }

    private CommandPlaceholder placeholder(String name) {
        for (CommandPlaceholder placeholder : commandPlaceholders) {
            if (placeholder.name.equals(name)) {
                return placeholder;
            }
        }
        return null;
    }

    private static String fill(String phrase, HashMap<String, String> values) {
        String filled = phrase;
        for (String name : values.keySet()) {
            filled = filled.replace("<" + name + ">", values.get(name));
        }
        return filled;
    }
}
