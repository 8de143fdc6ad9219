package com.jalmevan.xcalibur.base;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Parses lines. Parses lines that are structured on fields separated by whitespace.
 * We offer two forms: the parse method and parseList, which reads quoted elements as in TCL lists.
 * Fixed position fields come first, followed by optional fields given as name and value pairs.
 */
public class LineParser {
    /**
     * Type codes are also indexes into types_, from STRING=0 ("String") to BOOLEAN=4 ("Boolean").
     * setFormat stores the index it matched as the code, so the two lists must keep the same
     * order.
     */
    public static final byte STRING=0;
    public static final byte INT=1;
    public static final byte FLOAT=2;
    public static final byte DOUBLE=3;
    public static final byte BOOLEAN=4;
    /**
     * NDEF has no entry in types_; convert returns null for it.
     */
    public static final byte NDEF=99;
    public static final String types_[] ={"String",
            "Integer",
            "Float",
            "Double",
            "Boolean"};

    /**
     * Maps each field name to its position in val_, type_, comments_, fieldNames_ and default_.
     */
    public Hashtable<String,Integer> hash_;
    public Object[] val_;
    public byte[] type_;
    public String comments_[];
    public String fieldNames_[];
    public Object[] default_;
    /**
     * Number of leading names without '-'. The first fixed_ tokens of a line fill positions 0 to
     * fixed_-1 in order.
     */
    public int fixed_;
    // used by parseList
    public StringTokenizer mytok_;

    /**
     * Constructor
     * To do nothing
     */
    public LineParser() {
        // Default values to zero
        fixed_= 0;
        // val_ and type_ stay null until setFormat runs. parse, getValue and isDefined read
        // val_.length, so setFormat must be called first.
        hash_= new Hashtable<String,Integer>();
        val_= null;
        type_= null;
        mytok_=null;
    }
    /**
     * Constructor with an optional syntax table
     * @param table if null, it will get a default one from getSyntaxTable
     */
    public LineParser(SyntaxTable table) {
        // Default to zero the fixed condition
        fixed_= 0;
        hash_= new Hashtable<String,Integer>();
        val_= null;
        type_= null;
        mytok_=null;
        // Without a table, the default TCL list tokenizer is created. With one, the tokenizer is
        // built on the caller's table and "DUMMY" text, which parseList replaces through
        // changeString.
        if (table==null){
            getSyntaxTable();
        }
        else {
            mytok_ = new StringTokenizer("DUMMY", table);

        }
    }
    
    /**
     * Turns text into a boxed value of the given type code. A failed number conversion becomes a
     * ParseException at offset 0; for example, INT with "3.5" gives "Expected Integer but got
     * :3.5".
     */
    private Object convert(String valstring,int type) throws ParseException{
        switch (type){
            case STRING:
                return valstring;
            case INT:
                try {
                    return Integer.valueOf(valstring);
                }
                catch (NumberFormatException e){
                    throw new ParseException("Expected " + types_[type]+" but got :"+valstring, 0);
                }
            case FLOAT:
                try {
                    return Float.valueOf(valstring);
                }
                catch (NumberFormatException e){
                    throw new ParseException("Expected " + types_[type]+" but got :"+valstring, 0);

                }
            case DOUBLE:
                try {
                return Double.valueOf(valstring);
                }
                catch (NumberFormatException e){
                    throw new ParseException("Expected " + types_[type]+" but got :"+valstring, 0);
                }
            // Boolean.valueOf returns true only for "true" in any letter case, so "yes" is stored
            // as false.
            case BOOLEAN:
                try {
                    return Boolean.valueOf(valstring);
                }
                catch (NumberFormatException e){
                    throw new ParseException("Expected " + types_[type]+" but got :"+valstring, 0);
                }
            // An unknown type code stores null, so the field then reads as unset and falls back to
            // its default.
            default:
                return null;
        }
    }
    private void setField(int field, String valstring)  throws ParseException{

        // Converts using the type declared for that position.
        val_[field]=convert(valstring,type_[field]);
    }
    public boolean getBooleanValue(int position) {
        // A missing value with no default throws NoSuchElementException. A value of another type
        // throws ClassCastException, for example getBooleanValue on an Integer field.
        Object value = getValue(position);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Boolean) value).booleanValue();
        }
    }

    /**
     * Get the value of a defined boolean field.
     *
     * @param field Name of field to read.
     * @return Value of requested field.
     */
    public boolean getBooleanValue(String field) {
        Object value = getValue(field);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Boolean) value).booleanValue();
        }
    }



    public double getDoubleValue(int position) {
        Object value = getValue(position);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Double) value).doubleValue();
        }
    }

    /**
     * Get the value of a defined double field.
     *
     * @param field Name of field to read.
     * @return Value of requested field.
     */
    public double getDoubleValue(String field) {
        Object value = getValue(field);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Double) value).doubleValue();
        }
    }



    public float getFloatValue(int position) {

        Object value = getValue(position);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Float) value).floatValue();
        }
    }

    /**
     * Get the value of a defined float field.
     *
     * @param field Name of field to read.
     * @return Value of requested field.
     */
    public float getFloatValue(String field) {
        Object value = getValue(field);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Float) value).floatValue();
        }
    }


    public int getIntValue(int position){
        Object value = getValue(position);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Integer) value).intValue();
        }
    }
    /**
     * Get the value of a defined integer field.
     *
     * @param field Name of field to read.
     * @return Value of requested field.
     */
    public int getIntValue(String field) {
        Object value = getValue(field);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return ((Integer) value).intValue();
        }
    }

    public String getStringValue(int position) {
        Object value = getValue(position);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return (String) value;
        }
    }

    /**
     * Get the value of a defined string field.
     *
     * @param field Name of field to read.
     * @return Value of requested field.
     */
    public String getStringValue(String field) {
        Object value = getValue(field);
        if (value == null) {
            throw new NoSuchElementException();
        } else {
            return (String) value;
        }
    }

    /**
     * Get the value of a field.
     *
     * @param position Position of the field to access.
     * @return Value of field, or its default if it has not been set. Null if the position is invalid.
     */
    public Object getValue(int position) {
        // A position out of range returns null instead of throwing.
        if ((position < 0) || (position >= val_.length)) {
            return null;
        }

        if (val_[position] == null) {
            //return default even if it is null
            return default_[position];
        }
        return val_[position];
    }

    /**
     * Get the value of a defined field with any of the types.
     *
     * @param field Name of field to access.
     * @return Requested value for the field. Null if the field hasn't been assigned yet.
     */
    public Object getValue(String field) {
        // An unknown name makes hash_.get return null, so intValue throws NullPointerException;
        // isDefined(String) returns false in that case instead.
        return getValue(hash_.get(field).intValue());
    }


    /**
     * To get the syntax table associated to this LineParser that can be used in multiple other StringTokenizer objects
     * However, be up to change its contents as they will be shared.
     * In case there is no tokenizer by this time, one is created using a TCL list syntax and not significant
     * end of lines.
     */

    public SyntaxTable getSyntaxTable(){
        // Created on first use with TCL list syntax, so quoted elements stay as one token and line
        // ends are not significant.
        if (mytok_==null){
            mytok_ = new StringTokenizer("DUMMY");
            mytok_.getSyntaxTable().tclListSyntax();
            mytok_.eolIsSignificant(false);
        }
        // The table belongs to mytok_, so changes to it also affect later parseList calls.
        return mytok_.getSyntaxTable();
    }

    /**
     * Check whether a field has been assigned a value.
     *
     * @param position Position of field to access.
     * @return Boolean indication if field is defined.
     */
    public boolean isDefined(int position) {
        // A field counts as defined when it has either a parsed value or a default.
        if ((position < 0) || (position >= val_.length)) {
            return false;
        }
        // if value in manager null but default exists it is also defined
        if (val_[position] == null && default_[position] == null){return false;}
        else if (val_[position] == null && default_[position] != null){return true;}
        else{return true;}
    }

    /**
     * Check value of a potential parsing option.
     *
     * @param field Option to check.
     * @return Boolean indication if option was set.
     */
    public boolean isDefined(String field) {
        // Unknown names return false here rather than throwing.
        Integer i = hash_.get(field);
        if (i == null) {
            return false;
        }
        return isDefined(i.intValue());
    }



    /**
     * Process a line using the format definitions set.
     *
     * @param line The line to parse
     * @return The number of fields found in the line.
     * @exception ParseException If invalid object found or type not matching the required ones in the parse method
     */
    public int parse(String line) throws ParseException {
        int i;
        // Clears values left from the previous line, so absent fields fall back to their defaults.
        for (i = 0; i < val_.length; i++) {
            val_[i] = null;
        }

        // The full name is needed because this package has its own StringTokenizer. This one
        // splits on whitespace only and does not honour quotes; parseList does.
        java.util.StringTokenizer tok=new java.util.StringTokenizer(line);
        String myvalue;
        int c=0,field= 0;
        while (tok.hasMoreTokens()){
            myvalue = tok.nextToken();
            // For example, the format {{"file"},{"-n","Integer"}} with the line "a.txt -n 3" sets
            // file to "a.txt" and -n to 3, and returns 2. A name and its value count as one field.
            if (c < fixed_) {
                field = c;
            } else if (hash_.containsKey(myvalue)) {
                field = hash_.get(myvalue).intValue();
                if (tok.hasMoreTokens()) {
                    myvalue = tok.nextToken();
                } else {
                    throw new ParseException("Missing value for optional field: " + myvalue, 0);
                }
            } else {
                throw new ParseException("Unknown optional field: " + myvalue, 0);
            }
            setField(field, myvalue);
            c++;
        }
        // Too few tokens fail. An empty line returns 0 only when there are no fixed fields.
        if (c<fixed_) throw new ParseException("Didn't find specified "+fixed_+" fixed fields.", 0);
        return c;
    }

    /**
     * Same as other parse but inputting the entries as a string array
     *
     * @param tok the entries to parse
     */
    public int parse(String[] tok) throws ParseException {
        int i;
        for (i = 0; i < val_.length; i++) {
            val_[i] = null;
        }
        String myvalue;
        int c=0,field= 0;
        for (i=0;i<tok.length;i++){
            myvalue = tok[i];
            if (c < fixed_) {
                field = c;
            } else if (hash_.containsKey(myvalue)) {
                field = hash_.get(myvalue).intValue();
                // A name in the last slot has no value after it; otherwise i skips past the value,
                // so a name and its value use two slots.
                if (i<tok.length-1) {
                    myvalue = tok[++i];
                } else {
                    throw new ParseException("Missing value for optional field: " + myvalue, 0);
                }
            } else {
                throw new ParseException("Unknown optional field: " + myvalue, 0);
            }
            setField(field, myvalue);
            c++;
        }
        if (c<fixed_) throw new ParseException("Didn't find specified "+fixed_+" fixed fields.", 0);
        return c;
    }

    public int parse(String fields[][],String line) throws ParseException {
        // setFormat rebuilds every table, so passing a format on each call costs a full rebuild
        // each time.
        setFormat(fields);
        return parse(line);
    }
    /**
     * Another parse version will use two dimensional array
     */
    public int parse(String fields[][],String line[]) throws ParseException {
        setFormat(fields);
        return parse(line);
    }

    /**
     * Another parse version will use quoted arguments in the form that one might expect from TCL lists.
     */
    public int parseList(String line) throws ParseException {
        int i;
        // The tokenizer is created on demand, and changeString points it at the new line without
        // rebuilding it.
        if (mytok_==null){getSyntaxTable();}
        mytok_.changeString(line);
        for (i = 0; i < val_.length; i++) {
            val_[i] = null;
        }
        int c=0,field= 0,myc;
        // The loop ends when nextToken returns this end-of-input code.
        myc=Tokenizer.getTTEOF();
        String myvalue;
        while (mytok_.nextToken()!=myc){
            myvalue=mytok_.getSval();
            if (c < fixed_) {
                field = c;
            } else if (hash_.containsKey(myvalue)) {
                field = hash_.get(myvalue).intValue();
                if (mytok_.nextToken()!=myc) {
                    myvalue = mytok_.getSval();
                } else {
                    throw new ParseException("Missing value for optional field: " + myvalue, 0);
                }
            } else {
                throw new ParseException("Unknown optional field: " + myvalue, 0);
            }
            setField(field, myvalue);
            c++;
        }
        if (c<fixed_) throw new ParseException("Didn't find specified "+fixed_+" fixed fields.", 0);
        return c;
    }

    public int parseList(String fields[][],String line) throws ParseException {
        setFormat(fields);
        return parseList(line);
    }

    /**
     * Each row is a name, then an optional type name, comment and default. Names starting with '-'
     * are optional, and every fixed name must come before the first one. For example,
     * {{"in"},{"-k","Integer","count","5"}} gives fixed_=1, type codes {0,1} and a default of 5
     * for -k.
     */
    public void setFormat(String fields[][])throws ParseException {
        int i,j;
        // The tables are reset before the rows are checked, so a row that throws leaves the parser
        // with the new, partly filled format.
        hash_.clear();
        val_ = new Object[fields.length];
        type_ = new byte[fields.length];
        comments_ = new String[fields.length];
        fieldNames_= new String[fields.length];
        default_ = new Object[fields.length];
        boolean optional=false;
        fixed_=0;
        for (i = 0; i < fields.length; i++) {
            fieldNames_[i]=fields[i][0];
            if (fields[i].length>1){
                for (j = 0; j < types_.length; j++) {
                    // The type name must match an entry of types_ exactly, so "Integer" works but
                    // "int" does not.
                    if (types_[j].equals(fields[i][1])) {
                        break;
                    }
                }
                if (j==types_.length){throw new ParseException("Allowable types: Integer, String, Float, Double, Boolean.", 0);}
                type_[i]=(byte)j;
                if (fields[i].length>2){
                    comments_[i]=fields[i][2];
                }
                if (fields[i].length>3){
                    // The default is converted with the field's type, so a bad default fails here
                    // rather than when it is read.
                    default_[i]= convert(fields[i][3], j);
                }
            }
            else{
                // A row with only a name is a String field with no comment and no default.
                type_[i]=STRING;
            }
            if (hash_.containsKey(fields[i][0])){throw new ParseException("Two options share the same name :"+fields[i][0], 0);}
            else {hash_.put(fields[i][0], new Integer(i));}
            if (fields[i][0].startsWith("-")){
                optional = true;
            }
            else{
                if (optional){throw new ParseException("No fixed position argument after optionals allowed.", 0);}
                else {fixed_++;}
            }
        }
    }


    /**
     * Returns a summary of the format of the fields.
     */
    @Override
    public String toString() {
        StringBuffer mybuff= new StringBuffer();
        int i,j;

        // Returns null until setFormat has run.
        if (val_==null) return null;
        for (i= 0; i < val_.length; i++) {
            mybuff.append( fieldNames_[i]);
            mybuff.append(' ');
            // Pads names to 15 columns and type names to 10; longer ones get only the single
            // space. For example, "-k" is followed by 14 spaces.
            for (j= fieldNames_[i].length(); j < 15; j++) {
                mybuff.append(' ');
            }
            mybuff.append( types_[type_[i]]);
            mybuff.append(' ');
            for (j= types_[type_[i]].length(); j < 10; j++) {
                mybuff.append(' ');
            }
            if (comments_[i] != null) {
                mybuff.append( "\"" + comments_[i] + "\"");
            }
            if (default_[i] != null) {
                mybuff.append(" \"" + default_[i].toString() + "\"");
            }
            mybuff.append('\n');
        }
        return mybuff.toString();
    }
}
