/*
 * Wraps a natively implemented JSGF rule grammar and loads such grammars into a GrammarSet from a
 * binary object stream, from a Reader, or by dotted name relative to a URL context or the
 * classpath. Loading by name maps the name to a ".gram" file, parses its header for version,
 * encoding and locale, then rereads the whole file with that encoding through the Reader overload.
 * If no text file is found, it falls back to a binary ".gram.xc" resource. Each loaded grammar is
 * put into the set, and loadImports keeps asking the native resolveImports for names to load until
 * it returns none.
 */
package com.jalmevan.xcalibur.grammar;

import app.speech.config.SpeechConfig;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ResourceLocator;
import com.jalmevan.xcalibur.base.StringReader;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleGrammarJsgf;
import com.talmezo.grammar.IRuleName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;

import lombok.SneakyThrows;

public class RuleGrammarJsgf extends IRuleGrammarJsgf {

	/**
	 * Set only by the by-name loader from header entries 1 and 2; locale stays null when the
	 * header has fewer than three entries.
	 */
	public String locale_, encoding_;
	/**
	 * Base URL that imported grammar files are resolved against in loadImports; when it is null,
	 * lookup goes to the system class loader.
	 */
	public URL context_;
	
	public RuleGrammarJsgf(ObjectInputStream in, CFGTokenVocab tokenVocab)
	{
		// Each constructor hands the long value returned by a static native factory, or a given
		// one, to the superclass constructor.
		super(RuleGrammarJsgf_(in, tokenVocab));		
	}
	public RuleGrammarJsgf(long RuleGrammarJsgf_)
	{
		super(RuleGrammarJsgf_);		
	}
	public RuleGrammarJsgf(String grammarName, CFGTokenVocab tokenVocab)
	{
		super(RuleGrammarJsgf_(grammarName, tokenVocab));
	}

    public static native long RuleGrammarJsgf_( ObjectInputStream in,  CFGTokenVocab tokenVocab );

    public static native long RuleGrammarJsgf_( String grammarName,  CFGTokenVocab tokenVocab );

    public String getLocale() {
        return locale_;
    }
    public void setLocale(String locale) {
        locale_ = locale;
    }
    public String getEncoding() {
        return encoding_;
    }
    public void setEncoding(String encoding) {
        encoding_ = encoding;
    }
    public URL getContext() {
        return context_;
    }
    public void setContext(URL context) {
        context_ = context;
    }

	/**
	 * Loads a grammar from a binary stream and adds it to the grammar set as top-level grammar.
	 * Its imports are loaded as well if addImports is set.
	 *
	 * @see #loadJsgf(Reader in, boolean addImports, GrammarSet grammarSet).
	 */
	public static RuleGrammarJsgf loadJsgf(
		ObjectInputStream in, 
		boolean addImports, 
		GrammarSet grammarSet)
	{
		// The grammar is built against the set's token vocabulary, and it is registered as
		// top-level before any imports are loaded.
		RuleGrammarJsgf grammar = new RuleGrammarJsgf(in, grammarSet.getTokenVocab());
		grammarSet.putGrammar(grammar, true);
		if(addImports){
			grammar.loadImports(grammarSet);
		}
		return grammar;
	}

    public native void addImport(RuleName name);

    public native void appendRuleDocComment(RuleName name, String comment);
    public native void setImportDocComment(RuleName name, String comment);
    public native void setGrammarDocComment(String comment);
    public native void setRuleDocComment(RuleName ruleName, String comment);
    public native void removeImport(RuleName ruleName);

    /**
     * Loads all grammars imported by this grammar (and their imports) into the grammar set.
     */
    @SneakyThrows
    public void loadImports(GrammarSet grammarSet)
    {
		// Registers this grammar as non-top-level only if the set lacks its name, so an existing
		// entry keeps its flag.
		if(!grammarSet.contains(getGrammarName())){
			grammarSet.putGrammar(this, false);
		}
        // Each round loads every returned name with addImports true, so nested imports load too,
        // then asks again; the loop stops only when an empty array comes back.
        String[] grammarNames = resolveImports(grammarSet);
        while(grammarNames.length > 0)
        {
            javax.speech.recognition.GrammarException grammarexception;
            for(int i = 0; i < grammarNames.length; i++)
            {
            	IRuleGrammar jsgf;
                try {
                	jsgf = loadJsgf(context_, grammarNames[i], true, grammarSet, false);
                } catch (IOException e) {
                    // An IOException from locating or reading the file becomes a GrammarException
                    // whose detail names the importing grammar and its context, with -1 for the
                    // unknown line and column.
                    grammarexception = new javax.speech.recognition.GrammarException("Can't resolve import :" + grammarNames[i] + " error:" + e);
                    grammarexception.addDetail(new SpeechConfig(getGrammarName(), context_, null, null, -1, -1, "Unresolved import of grammar " + grammarNames[i]));
                    throw grammarexception;
                }
                // The file path comes from the import name, so the file must declare the same
                // name, for example import "a.b" reads a/b.gram, which must declare a.b.
                if(!jsgf.getGrammarName().equals(grammarNames[i]))
                {
                    throw new javax.speech.recognition.GrammarException("When loading imported grammar '" + grammarNames[i] + "' found grammar:'" + jsgf.getGrammarName() + "'. Wrong grammar respectively file name?");
                }
                grammarSet.putGrammar(jsgf, false);
            }

            grammarNames = resolveImports(grammarSet);
        }
    }
    public native void loadJsgfBody(JsgfReader jsgfreader) throws javax.speech.recognition.GrammarException;
	public static RuleGrammarJsgf loadJsgf(
		Reader in, 
		boolean addImports, 
		GrammarSet grammarSet)
	throws  IOException, javax.speech.recognition.GrammarException
	{
		// With a null context, error details carry no URL and this grammar's imports are looked up
		// on the classpath.
		return loadJsgf(null, in, addImports, grammarSet);
	}
	public static RuleGrammarJsgf loadJsgf(
		URL context,
		Reader in, 
		boolean addImports, 
		GrammarSet grammarSet)
	throws  IOException, javax.speech.recognition.GrammarException
	{
		// Copies the whole input into memory, rewriting every line end as "\n", so JsgfReader
		// parses a string and not the caller's reader.
		StringWriter buffer = new StringWriter();
		BufferedReader reader;
		if(in instanceof BufferedReader){
			reader = (BufferedReader)in;
		} else {
			reader = new BufferedReader(in);
		}
		String line;
		while((line = reader.readLine()) != null){
			buffer.write(line);
			buffer.write("\n");
		}
		StringReader strReader = new StringReader(buffer.toString());
		JsgfReader jsgfReader = new JsgfReader(strReader, 1);
		
		try {
			// A failed header read is swallowed; the by-name overload checks the header on its own
			// stream.
			jsgfReader.readHeader();
		} catch (Exception e) {
			// a missing or bad header is tolerated here
		}
		String grammarName = jsgfReader.readGrammarName();
		// The grammar object is created from the declared name before the body is parsed, so the
		// native body parse fills it in.
		RuleGrammarJsgf grammar = new RuleGrammarJsgf(grammarName, grammarSet.getTokenVocab());

		// The doc comment the reader saw last, if any, becomes the grammar comment.
		String grammarComment = jsgfReader.getLastDocComment();
		if(grammarComment != null){
			grammar.setGrammarDocComment(grammarComment);
		}
		try {
			grammar.loadJsgfBody(jsgfReader);
		} catch (javax.speech.recognition.GrammarException jse) {
			// Adds the reader's current line and column to the same exception and rethrows it, so
			// a grammar whose body fails to parse is never added to the set.
			SpeechConfig detail = new SpeechConfig(grammar.getGrammarName(), context, null, null,
					jsgfReader.getLineNumber(), jsgfReader.getLineCharacter(), jse.getMessage());
			jse.addDetail(detail);
			throw jse;
		}		
		grammarSet.putGrammar(grammar, true);
		// The context is stored before loadImports runs, so imports resolve against the same base
		// URL.
		grammar.setContext(context);
		if(addImports){
			grammar.loadImports(grammarSet);
		}
		return grammar;
	}
	
	/**
	 * Loads the grammar with the given name relative to context as top-level grammar.
	 *
	 * @throws IOException if the grammar cannot be located or read.
	 */
	public static RuleGrammarJsgf loadJsgf(
			URL context,
			String grammarName,
			boolean addImports, 
			GrammarSet grammarSet)
	throws IOException, javax.speech.recognition.GrammarException
	{
		return loadJsgf(context, grammarName, addImports, grammarSet, true);
	}
	
	
	
    public static RuleGrammarJsgf loadJsgf(URL context, String grammarName, boolean addImports, GrammarSet grammarSet, boolean topLevel)
            throws IOException, javax.speech.recognition.GrammarException
    {
        // A dotted name becomes a relative path, for example "a.b.c" gives "a/b/c.gram".
        String fileName = grammarName.replace('.', '/') + ".gram";
        InputStream in = null;
        // Two streams are opened on the same file: "in" is consumed while the header is sniffed,
        // and "input" is read from the start with the encoding the header names.
        InputStream input = null;
        RuleGrammarJsgf jsgf;
        if(context != null)
        {
            java.net.URL url = new URL(context, fileName);
            in = url.openStream();
            input = url.openStream();
        }

        // No context, so both streams come from the system class loader.
        if(in == null)
        {
            in = ClassLoader.getSystemResourceAsStream(fileName);
            input = ClassLoader.getSystemResourceAsStream(fileName);
        }

        if(in != null)
        {
            try {
            String jsgfEncoding;
            Log.getInfo().writeln("Loading grammar '" + grammarName + "' from text file '" + fileName + "'\n");
            StringWriter writer = new StringWriter();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;

            // Only the first ten lines are handed to JsgfReader, enough for it to read the header.
            int i = 0;
            while( ((line = reader.readLine()) != null) && i < 10)
            {
                writer.write(line);
                writer.write("\n");
                i++;
            }
            StringReader buffer = new StringReader(writer.toString());
            JsgfReader jsgfReader = new JsgfReader(buffer, 1);

            // Header entries are used as version at 0, encoding at 1 and locale at 2.
            String header[] = jsgfReader.readHeader();
            if(header.length == 0)
            {
                throw new javax.speech.recognition.GrammarException("RuleGrammarJsgf.loadJsgf: missing header");
            }
            // A version other than JSGF_VERSION only logs a warning and loading goes on.
            if(!header[0].equals(JSGF_VERSION))
            {
                Log.getInfo().writeln("Warning: unsupported JSGF-version " + header[0] + "\n");
            }
            String locale = null;
            if(header.length > 2)
            {
                locale = header[2];
            }
            InputStreamReader input_reader;
            // With no encoding entry, the reader uses the platform default charset, and that
            // charset's name is recorded as the encoding.
            if(header.length < 2)
            {
                input_reader = new InputStreamReader(input);
                jsgfEncoding = input_reader.getEncoding();
            } else
            {
                // An unknown charset name makes this constructor throw
                // UnsupportedEncodingException, which is an IOException.
                input_reader = new InputStreamReader(input, header[1]);
                jsgfEncoding = header[1];
            }
            // Imports are not loaded here; that happens further down, after the grammar is stored
            // with its top-level flag.
            jsgf = loadJsgf(context, input_reader, false, grammarSet);
            jsgf.setLocale(locale);
            jsgf.setEncoding(jsgfEncoding);
            } finally {
                // Both streams are closed even when parsing fails.
                in.close();
                if(input != null)
                {
                    input.close();
                }
            }
        } else
        {
            // Reached only when neither the context URL nor the classpath yielded a text stream.
            fileName = ResourceLocator.locateResource("$(CLASSPATH)", grammarName, ".gram.xc");
            if(fileName == null)
            {
                throw new IOException("Can't locate grammar :" + grammarName);
            }
            Log.getInfo().writeln("Loading grammar '" + grammarName + "' from binary file '" + fileName + "'\n");
            jsgf = loadJsgf(new ObjectInputStream(new FileInputStream(fileName)), false, grammarSet);
        }
        jsgf.setContext(context);
        boolean isTopLevel;
        if(grammarSet.contains(jsgf.getGrammarName()))
        {
            // Combines the caller's flag with any top-level status the set already records under
            // this name.
            isTopLevel = topLevel || grammarSet.isTopLevel(jsgf.getGrammarName());
        } else
        {
            isTopLevel = topLevel;
        }
        grammarSet.putGrammar(jsgf, isTopLevel);
        if(addImports)
        {
            jsgf.loadImports(grammarSet);
        }
        return jsgf;
    }
	/**
	 * The only version accepted without a warning in the first header entry.
	 */
	public final static String JSGF_VERSION = "V1.0";

    public native String getGrammarDocComment();
    public native String getRuleDocComment(String ruleName);
    public native String getImportDocComment(RuleName ruleName);

    public native IRuleName[] listImplicitImports();
    @Override
    public native IRuleName[] listImports();
    /**
     * Its result drives the loop in loadImports: each round loads the returned names, and an empty
     * array ends the loop.
     */
    public native String[] resolveImports(GrammarSet grammarSet);
    public native IRuleGrammar copy(CFGTokenVocab tokenVocab, boolean copyGrammarName);
    public native CFGTokenVocab getTokenVocab();
    public native CFGTagVocab getStringTable();
    public native String getSimpleGrammarName();
    public native String getPackageName();
	@Override
	public native String toString();
    public native String toFormatedString();
    public native String toMsSapiString(int type);
	public static native IRule ruleForJsgf(String rule);
	public static native String toString(IRuleGrammar rulegrammar);
	public static native String toString(IRule rule);
}
