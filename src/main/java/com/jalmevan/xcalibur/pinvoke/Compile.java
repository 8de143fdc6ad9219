package com.jalmevan.xcalibur.pinvoke;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Compiles a Java class to C# P/Invoke code
 */
public class Compile
{
    /**
     * The class being compiled
     */
    public Class<?> class_;
    /**
     * The name of the class being compiled
     */
    public String className_;

    /**
     * The <code>Class</code> instance for
     * <code>com.jalmevan.xcalibur.itf.RefObject</code>.<br>
     * Assigned in the constructor, but serves as a static singleton.
     */
    public static Class<?> refObjectClass_;

    /**
     * The full name (including the package and the class name) of the class
     * being compiled
     */
    public String name_;

    /**
     * The file into which the C++ P/Invoke glue is written.
     */
    public PrintWriter out_;

    /**
     * The output stream onto which C# P/Invoke code is written.<br>
     * Set in {@link #compileToFile(String, String)} and closed when the
     * file is complete.
     */
    public PrintWriter csOut_;

    /**
     * Output indent depth (two spaces for each level)
     */
    public int indent_ = 0;

    /**
     * Output indent depth (two spaces for each level) for C# code
     */
    public int csIndent_ = 0;

    /**
     * True if output for a new line should be (lazily) indented. This applies
     * to the CPP code. Lazy output indentation prevents tripping over trailing
     * white space in output lines.
     */
    public boolean needIndent_ = true;

    /**
     * True if output for a new line should be (lazily) indented. This applies
     * to the C# code. Lazy output indentation prevents tripping over trailing
     * white space in output lines.
     */
    public boolean csNeedIndent_ = true;

    /**
     * Table of class names that are wrapped with a CLR object. The key is the
     * Java class name without the package prefix. The value is the corresponding
     * CLR class name.
     */
    public static Map<String,String> wrappedClasses_;
    // static initializer
    static
    {
        // Keys are simple Java names. getWrapperClass returns null for any name not listed here.
        wrappedClasses_ = new HashMap<String,String>();
        wrappedClasses_.put( "IAsyncRecognizer", "AsyncRecognizerCLR" );
        wrappedClasses_.put( "IAudioConsumer", "AudioConsumerCLR" );
        wrappedClasses_.put( "IAudioEventSource", "AudioEventSourceCLR" );
    }

    /**
     * Table with include path (if any) for classes. The key is the Java simple
     * class name, e.g., <code>AsyncRecognizerFactory</code>. The value is the
     * path string for <code>#include</code>, e.g.,
     * <code>interactive/AsyncRecognizerFactory.h</code>. If
     * no <code>#include</code> is necessary, the value is <code>null</code>.<br>
     * A map entry is not needed if the include path is the simple class name
     * followed by <code>.h</code>.
     */
    public static Map<String,String> includePaths_;
    // static initializer
    static
    {
        // Several keys share one header. Since includes_ is a set, each header is still emitted
        // only once per output file.
        includePaths_ = new HashMap<String,String>();
        includePaths_.put( "AbbreviationSpec", "interactive/AbbreviationSpec.h" );
        includePaths_.put( "AbstractField", "interactive/AbstractField.h" );
        includePaths_.put( "AddedAudioStream", "interactive/AddedAudioStreams.h" );
        includePaths_.put( "AsyncRecognizerFactory", "interactive/AsyncRecognizerFactory.h" );
        includePaths_.put( "AsyncRecognizerTools", "interactive/AsyncRecognizerTools.h" );
        includePaths_.put( "AsyncResult", "interactive/AsyncResult.h" );
        includePaths_.put( "AsyncResultSet", "interactive/AsyncResultSet.h" );
        includePaths_.put( "AudioConsumer", "audioRelay/AudioConsumer.h" );
        includePaths_.put( "AudioProducer", "audioRelay/AudioProducer.h" );
        includePaths_.put( "AuthorProfile", "cdslib/AuthorProfile.h" );
        includePaths_.put( "BlockCipherDecryptionEngine", "cdslib/BlockCipherEngine.h" );
        includePaths_.put( "BlockCipherEncryptionEngine", "cdslib/BlockCipherEngine.h" );
        includePaths_.put( "CaptureLog", "capture/CaptureLog.h" );
        includePaths_.put( "CdsDocument", "cdslib/CdsDocument.h" );
        includePaths_.put( "ClientDetails", "interactive/ClientDetails.h" );
        includePaths_.put( "ClientLmData", "interactive/ClientLmData.h" );
        includePaths_.put( "CodeVersion", "cdslib/CodeVersion.h" );
        includePaths_.put( "CodedValue", "cdslib/SimpleCode.h" );
        includePaths_.put( "ConfigurationChange", "interactive/IRecognizerProvider.h" );
        includePaths_.put( "DataTransfer", "interactive/DataTransfer.h" );
        includePaths_.put( "DecodeNextCallLog", "interactive/SessionLog.h" );
        includePaths_.put( "DecodeNextConfiguration", "interactive/DecodeNextConfiguration.h" );
        includePaths_.put( "DictConfiguration", "interactive/DictConfiguration.h" );
        includePaths_.put( "DictDiff", "interactive/DictConfiguration.h" );
        includePaths_.put( "DictationEngineInfo", "interactive/DictationEngineInfo.h" );
        includePaths_.put( "EditOperationSequence", "interactive/SymbolicErrorCorrection.h" );
        includePaths_.put( "EditableAudioStream", "audio/EditableAudioStream.h" );
        includePaths_.put( "EditableStreamRecorder", "capture/EditableStreamRecorder.h" );
        includePaths_.put( "EncodedAudioStreamLogger2", "audio/EncodedAudioStreamLogger2.h" );
        includePaths_.put( "EndpointManager", "tools/EndpointManager.h" );
        includePaths_.put( "EntityName", "cdslib/EntityName.h" );
        includePaths_.put( "ExplicitRulesSequence", "interactive/SymbolicErrorCorrection.h" );
        includePaths_.put( "FieldConfiguration", "interactive/FieldConfiguration.h" );
        includePaths_.put( "FieldDiff", "interactive/FieldDiff.h" );
        includePaths_.put( "FileDescriptor", "interactive/FileDescriptor.h" );
        includePaths_.put( "FormFieldDef", "interactive/AsyncRecognizerTools.h" );
        includePaths_.put( "IAction", "capture/IAction.h" );
        includePaths_.put( "IAmeSpeechControl", "interactive/IAmeSpeechControl.h" );
        includePaths_.put( "IAsyncRecognizer", "interactive/IAsyncRecognizer.h" );
        includePaths_.put( "IAudioEventSource", "interactive/IAudioEventSource.h" );
        includePaths_.put( "IAudioEventSource", "interactive/IAudioEventSource.h" );
        includePaths_.put( "ICaptureJob", "capture/ICaptureJob.h" );
        includePaths_.put( "ICaptureProcessor", "capture/ICaptureProcessor.h" );
        includePaths_.put( "ICaptureRecorder", "capture/ICaptureRecorder.h" );
        includePaths_.put( "ICaptureSampleConfig", "capture/ICaptureSampleConfig.h" );
        includePaths_.put( "IConfidenceGraphIterator", "recognition/IConfidenceGraphIterator.h" );
        includePaths_.put( "IDeviceHandler", "capture/IDeviceHandler.h" );
        includePaths_.put( "IEditStreamBatchUploadAction", "capture/IUploadAction.h" );
        includePaths_.put( "IEditStreamBatchUploadActionConfig", "capture/IUploadAction.h" );
        includePaths_.put( "IEditStreamLiveUploadAction", "capture/IUploadAction.h" );
        includePaths_.put( "IEditStreamLiveUploadActionConfig", "capture/IUploadAction.h" );
        includePaths_.put( "IGrammarSet", "grammar/IGrammarSet.h" );
        includePaths_.put( "IInputStream", "base/IInputStream.h" );
        includePaths_.put( "IJobStorageManager", "capture/IJobStorageManager.h" );
        includePaths_.put( "IOutputStream", "base/IOutputStream.h" );
        includePaths_.put( "IPatientInfo", "capture/IPatientInformation.h" );
        includePaths_.put( "IRecognizer", "recognition/IRecognizer.h" );
        includePaths_.put( "IRecognizerDescriptor", "interactive/IRecognizerModeProvider.h" );
        includePaths_.put( "IRecognizerListener", "interactive/IRecognizerListener.h" );
        includePaths_.put( "IRecognizerModeProvider", "interactive/IRecognizerModeProvider.h" );
        includePaths_.put( "IRecognizerProvider", "interactive/IRecognizerProvider.h" );
        includePaths_.put( "IRemoteStorageAction", "capture/IUploadAction.h" );
        includePaths_.put( "IRemoteStorageActionConfig", "capture/IUploadAction.h" );
        includePaths_.put( "IResultAnnotationLogger", "interactive/IResultAnnotationLogger.h" );
        includePaths_.put( "IRuleGrammar", "grammar/IRuleGrammar.h" );
        includePaths_.put( "IRuleParse", "grammar/IRuleObjects.h" );
        includePaths_.put( "ISampleStream", "audio/ISampleStream.h" );
        includePaths_.put( "IServerConnection", "cdslib/IServerConnection.h" );
        includePaths_.put( "ISimulatedRecorder", "interactive/ISimulatedRecorder.h" );
        includePaths_.put( "IStorageManager", "interactive/IStorageManager.h" );
        includePaths_.put( "IUserManager", "interactive/IUserManager.h" );
        includePaths_.put( "IUserProfile", "recognition/IUserProfile.h" );
        includePaths_.put( "IUserSettings", "interactive/IUserSettings.h" );
        includePaths_.put( "IVoiceActivityDetector", "audio/IVoiceActivityDetector.h" );
        includePaths_.put( "IWord", "recognition/IWord.h" );
        includePaths_.put( "JobControl", "services/JobControl.h" );
        includePaths_.put( "JobStatus", "cdslib/Job.h" );
        includePaths_.put( "LabelIterator", "hmm/LabelIterator.h" );
        includePaths_.put( "LanguageModel", "lm/LanguageModel.h" );
        includePaths_.put( "LocalRecognizer", "interactive/LocalRecognizer.h" );
        includePaths_.put( "LocalRecognizerConfiguration", "interactive/AsyncRecognizerFactory.h" );
        includePaths_.put( "MemCountsStream", "lm/WordCount.h" );
        includePaths_.put( "ObjectId", "cdslib/ObjectId.h" );
        includePaths_.put( "ObjectInputStream", "base/ObjectInputStream.h" );
        includePaths_.put( "ObjectOutputStream", "base/ObjectOutputStream.h" );
        includePaths_.put( "PartialResultTokenSequence", "recognition/ResultFilter.h" );
        includePaths_.put( "PostalAddress", "cdslib/PostalAddress.h" );
        includePaths_.put( "Properties", "util/Properties.h" );
        includePaths_.put( "RecognizerDesc", "interactive/RecognizerModeProvider.h" );
        includePaths_.put( "RecognizerProviderProperties", "interactive/IRecognizerProvider.h" );
        includePaths_.put( "RecognizerProviderResult", "interactive/IRecognizerProvider.h" );
        includePaths_.put( "RegistryQuery", "interactive/RegistryQuery.h" );
        includePaths_.put( "RemoteRecognizerConfiguration", "interactive/AsyncRecognizerFactory.h" );
        includePaths_.put( "ReplacementRule", "interactive/ReplacementRule.h" );
        includePaths_.put( "ResultAckData", "interactive/DecodeNextConfiguration.h" );
        includePaths_.put( "ResultAnnotationLog", "interactive/ResultAnnotationLog.h" );
        includePaths_.put( "ResultFilterWfn", "english/ResultFilterWfn.h" );
        includePaths_.put( "SampleStreamLogger2", "audio/SampleStreamLogger2.h" );
        includePaths_.put( "SegmentResult", "interactive/SegmentResult.h" );
        includePaths_.put( "ServerConnection", "services/ServerConnection.h" );
        includePaths_.put( "ServerConnectionFactory", "cdslib/ServerConnectionFactory.h" );
        includePaths_.put( "SessionLog", "interactive/SessionLog.h" );
        includePaths_.put( "SfgTokenSequence", "tools/SpokenFormGenerator.h" );
        includePaths_.put( "SfgTokenizer", "tools/SpokenFormGenerator.h" );
        includePaths_.put( "SpecialtyMap", "interactive/SpecialtyMap.h" );
        includePaths_.put( "SpokenFormGenerator", "tools/SpokenFormGenerator.h" );
        includePaths_.put( "StorageManager", "interactive/StorageManager.h" );
        includePaths_.put( "SymbolicErrorCorrection", "interactive/SymbolicErrorCorrection.h" );
        includePaths_.put( "TaskExecutionContext", "interactive/DataTransfer.h" );
        includePaths_.put( "Time", "cdslib/Time.h" );
        includePaths_.put( "TlsCertificateInfo", "base/OpensslTools.h" );
        includePaths_.put( "TransferTask", "interactive/DataTransfer.h" );
        includePaths_.put( "UserAccount", "cdslib/UserAccount.h" );
        includePaths_.put( "UserWord", "interactive/UserWord.h" );
        includePaths_.put( "Vocab", "word/Vocab.h" );
        includePaths_.put( "WrittenFormNormalization", "interactive/WrittenFormNormalization.h" );
        // classes used in the code that should be ignored
        includePaths_.put( "RefObject", null );
    }


    /**
     * Current output line
     */
    public StringBuilder cppLine_ = new StringBuilder();

    /**
     * Output lines (as a {@link List} of {@link String}s).
     */
    public List<String> cppLines_ = new LinkedList<String>();

    /**
     * Set of include file lines (as {@link String}s).
     */
    public Set<String> includes_ = new TreeSet<String>();

    /**
     * Insertion point for {@link #includes_} in {@link #cppLines_}
     */
    public int cppIncludeIndex_ = 0;


    /**
     * Creates a new class compiler.
     *
     *@param  class_ The class to be compiled
     *
     *@throws ClassNotFoundException if <code>RefObject</code> cannot be found
     */
    public Compile( Class<?> class_ )
    throws ClassNotFoundException
    {
        name_ = class_.getName();
        this.class_ = class_;
        className_ = class_.getName();

        // This is loaded through the compiled class's own loader, so it is the same Class object
        // that class sees. A Class instance is tied to its loader. The static field is overwritten
        // by each new Compile.
        refObjectClass_ = class_.getClassLoader().loadClass( "com.jalmevan.xcalibur.itf.RefObject" );

        // A name containing an underscore is rejected with an Error, not an exception. The catch
        // block in main catches only Exception, so this Error propagates out of main.
        if( ( name_.indexOf( '_' ) > -1 ) )
        {
            String error = "ERROR: Class name " + name_ +
            " should not contain underscores";
            System.err.println( error );
            throw new Error( error );
        }
        else
        {
            // This reduces className_ to the simple name while name_ keeps the qualified form. For
            // example, "a.b.Foo" becomes "Foo", and a name without a dot stays unchanged.
            int p = className_.lastIndexOf( '.' );

            if( p > -1 )
            {
                className_ = className_.substring( p+1 );
            }
        }
    }

    /**
     * Extracts the next to last component from a dotted qualified Java name.
     *
     *@param  n String which may contain dots
     *
     *@return Returns N3 if n = "N1.N2.N3.N4"
     */
    public static final String get2ndLastNameComponent( String n )
    {
        int p = n.lastIndexOf( '.' );

        // For "com.x.y.Foo", p is 9 and the preceding dot is at 5, giving "y". For "a.B", the
        // inner lastIndexOf returns -1, so the result starts at 0 and is "a". A name without a dot
        // gives "".
        return ( p == -1 ) ?
            ("") :
            ( n.substring( n.lastIndexOf( '.', p-1 )+1, p ) );
    }

    /**
     * Return the include path associated with a class name.
     *
     * @param javaClassName non-<code>null</code> string with a simple class
     *                      name (no package component)
     *
     * @return a <code>#include</code> path name or <code>null</code> if no
     *         path needs to be specified
     */
    public static String getIncludePath( String javaClassName )
    {
        String includePath;

        // containsKey is used rather than checking get for null. A key mapped to null, such as
        // RefObject, then means "no include" instead of falling back to the default path.
        if( includePaths_.containsKey( javaClassName ) )
        {
            // look up mapped path
            includePath = includePaths_.get( javaClassName );
        }
        else
        {
            // default: the class name with a .h suffix
            includePath = javaClassName + ".h";
        }

        return includePath;
    }

    /**
     * Extracts the last component from a dotted qualified Java name.
     *
     *@param  n String which may contain dots
     *
     *@return String after the last dot, or the entire input string if there
     *          are no dots in it
     */
    public static final String getLastNameComponent( String n )
    {
        int p = n.lastIndexOf( '.' );

        if( p != -1 )
        {
            n = n.substring( p+1 );
        }

        return n;
    }

    /**
     * Return the <code>RefObject</code> class.
     */
    public static Class<?> getRefObjectClass()
    {
        return refObjectClass_;
    }


    /**
     * Returns the name of the wrapper class corresponding to the java class
     * name supplied.
     *
     * @param  javaClassName String containing the unqualified Java class name.
     *
     * @return String containing the unqualified name of the corresponding C#
     *         interface wrapper class. Returns <code>null</code> if the class
     *         is not wrapped.
     */
    public static String getWrapperClass( String javaClassName )
    {
        // Returns null when the simple name has no entry.
        return wrappedClasses_.get( javaClassName );
    }


    /**
     * Writes indent spaces at the beginning of an output line, if the
     * <code>needIndent_</code> flag is <code>true</code>.
     */
    private void indentCPP()
    {
        // Indentation is added only when text is actually printed on a line. Lines left empty
        // therefore carry no trailing spaces. Each level adds two spaces, so an indent_ of 2 gives
        // four spaces.
        if( needIndent_ )
        {
            needIndent_ = false;

            for( int i = 0; i < indent_; ++i )
            {
                cppLine_.append( "  " );
            }
        }
    }

    /**
     * Writes indent spaces at the beginning of an output line, if the
     * <code>csNeedIndent_</code> flag is <code>true</code>.
     */
    private void indentCS()
    {
        // This mirrors indentCPP but writes the spaces straight to csOut_, so it must not be
        // called before compileToFile has opened that stream.
        if( csNeedIndent_ )
        {
            csNeedIndent_ = false;

            for( int i = 0; i < csIndent_; ++i )
            {
                csOut_.print( "  " );
            }
        }
    }

    /**
     * Compile the class named on the command line to C++ and C# files.
     */
    public static void main( String[] args )
    {
        try
        {
            // With no arguments, only the usage text is printed and the program returns normally.
            if( args.length < 1 )
            {
                System.err.println( "C#/C++ P/Invoke Interface Compiler" );
                System.err.println( "Copyright (c) 2018 Example Speech Co\n" );
                System.err.println( "usage: <class> [<path>]" );
            }
            else
            {
                // Compile the class and write the class to <class>CLR.cpp
                String className = args[ 0 ];
                String path = "";
                if( args.length > 1 )
                {
                    // The same directory is used for both the C++ and the C# output.
                    path = args[ 1 ];
                }
                // The class is loaded through this class's loader. A ClassNotFoundException from
                // this call or from the constructor ends up in the catch below.
                Compile compile = new Compile( Compile.class.getClassLoader().loadClass( className ) );

                System.err.println( "C#/C++ P/Invoke: " + className + " -> " +
                    path + compile.getClassName() + "CLR.cpp" );

                compile.compileToFile( path, path );
            }
        }
        catch( Exception e )
        {
            // Exceptions are only reported, and main still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Add a header file corresponding to a simple class name. This adds a
     * line
     * <pre>
     *   #include "<i>includePath</i>"
     * </pre>
     * at the beginning of the output, where <i>includePath</i> is looked up
     * with {@link #getIncludePath(String)}. If the looked up path is
     * <code>null</code>, no header is added at all.
     *
     * @param javaClassName String containing the unqualified Java class
     *                      name.
     */
    public void addCPPInclude( String javaClassName )
    {
        String includePath = getIncludePath( javaClassName );

        // A null path, currently only RefObject, adds nothing to includes_.
        if( includePath != null )
        {
            includes_.add( "#include \"" + includePath + "\"");
        }
    }

    /**
     * Compile a class to a file.
     *
     *@param  cppPath Path for P/Invoke glue code.
     *@param  csPath Path for C# interface wrapper code.
     */
    public void compileToFile( String cppPath, String csPath )
    throws IOException
    {
        // Skipped classes return before any file is opened, so no output files are created or
        // truncated for them.
        if( getClassName().endsWith( "JavaAdapter" ) )
        {
           // skip *JavaAdapter classes
           return;
        }

        // check if the @Pinvoke annotation says to ignore
        Pinvoke pinvoke = class_.getAnnotation( Pinvoke.class );
        // A missing annotation means the class is compiled. Only an explicit ignore flag skips it.
        if( pinvoke != null && pinvoke.ignore() )
        {
           return;
        }

        // convert java class name to c# interface name
        String csClass = CompileClass.concreteName( getClassName() );

        // Both writers are opened only after the skip checks. A FileWriter replaces any existing
        // file of the same name. The C++ file is named after the simple class name, while the C#
        // file uses the name from CompileClass.concreteName.
        FileWriter cppFileWriter = new FileWriter( cppPath +
            File.separatorChar + getClassName() + "CLR.cpp" );
        FileWriter csFileWriter = new FileWriter( csPath +
            File.separatorChar + csClass + ".cs" );

        out_ = new PrintWriter( cppFileWriter );
        csOut_ = new PrintWriter( csFileWriter );

        writeCode();

        // The last line may still sit in cppLine_ without a separator. It must be flushed into
        // cppLines_ before the splice and the write loop, or that text would be lost.
        if( cppLine_.length() > 0 )
        {
            printlnCPP();
        }
        // write out the "includes"
        cppLines_.addAll( cppIncludeIndex_, includes_ );
        for( String s : cppLines_ )
        {
            out_.println( s );
        }

        // The writers are closed and cleared after output completes. Any printCS or printlnCS call
        // made afterwards fails with a NullPointerException instead of writing.
        out_.close();
        out_ = null;
        csOut_.close();
        csOut_ = null;
    }

    /**
     * Decrement the indent depth.
     */
    public void decrIndentCPP()
    {
        // The depth never goes below zero, so an extra decrement leaves the indent at column zero.
        if( indent_ > 0 )
        {
            --indent_;
        }
    }

    /**
     * Decrement the indent depth.
     */
    public void decrIndentCS()
    {
        // The depth never goes below zero, so an extra decrement leaves the indent at column zero.
        if( csIndent_ > 0 )
        {
            --csIndent_;
        }
    }

    /**
     * Return the simple class name.
     */
    public String getClassName()
    {
        return className_;
    }

    /**
     * Increment the indent depth.
     */
    public void incrIndentCPP()
    {
        ++indent_;
    }

    /**
     * Increment the indent depth.
     */
    public void incrIndentCS()
    {
        ++csIndent_;
    }

    /**
     * Print the supplied <code>s</code> string with indenting
     */
    public void printCPP( String s )
    {
        // An empty string neither indents nor appends, so printlnCPP("") produces an empty line.
        if( s.length() > 0 )
        {
            indentCPP();

            cppLine_.append( s );
        }
    }

    /**
     * Print the supplied <code>s</code> string with indenting
     */
    public void printCS( String s )
    {
        // An empty string neither indents nor writes anything.
        if( s.length() > 0 )
        {
            indentCS();
            csOut_.print( s );
        }
    }

    /**
     * Print a line separator
     */
    public void printlnCPP()
    {
        // C++ output is buffered as a list of lines rather than written straight to out_, because
        // includes are only known at the end and must be inserted near the top. C# output has no
        // such need and goes directly to csOut_.
        cppLines_.add(cppLine_.toString());
        cppLine_.setLength(0);
        // The next non-empty print on this line will indent again.
        needIndent_ = true;
    }

    /**
     * Prints a string line including the line separator
     */
    public void printlnCPP( String s )
    {
        printCPP( s );
        printlnCPP();
    }

    /**
     * Print a line separator
     */
    public void printlnCS()
    {
        csOut_.println();
        // The next non-empty print on this line will indent again.
        csNeedIndent_ = true;
    }

    /**
     * Prints a string line including the line separator
     */
    public void printlnCS( String s )
    {
        printCS( s );
        printlnCS();
    }

    /**
     * Sets index for insertion of include statements to current count of
     * {@link #cppLines_} lines. Any entries added later to {@link #cppLines_}
     * will be placed right after this index.
     */
    public void setCPPIncludeIndex()
    {
        // The index counts only finished lines. Text still pending in cppLine_ lies after the
        // insertion point.
        cppIncludeIndex_ = cppLines_.size();
    }

    /**
     * Writes the file headers and the compiled class to the C++ and C#
     * outputs.
     */
    public void writeCode()
    {
        printlnCPP( "// ========================================================================" );
        printlnCPP( "// " + className_ + "CLR.cpp P/Invoke glue" );
        printlnCPP( "// Automatically generated from the Java wrappers" );
        printlnCPP( "// Copyright (c) 2018- Example Speech Co" );
        printlnCPP( "// ========================================================================" );
        printlnCPP();
        printlnCPP( "#include \"stdafx.h\"" );
        printlnCPP( "#include \"ClrInterface.h\"" );
        // The header directory is the package component just above the class. For example,
        // "a.capture.Foo" gives "capture/Foo.h".
        printlnCPP( "#include \"" + get2ndLastNameComponent( class_.getName() )+
            "/" + className_ + ".h\"" );
        printlnCPP( "#include \"cdslib/tools/CdsLog.h\"" );
        // This records the index after the ten fixed lines above: five comment lines, one blank
        // line and four includes. With an index of 10, the collected includes follow the CdsLog
        // include and come before the blank line that precedes the namespace.
        setCPPIncludeIndex(); // indicate where #includes must be inserted
        printlnCPP();
        printlnCPP( "namespace MTI {" );
        printlnCPP();

        printlnCS( "using System;" );
        printlnCS( "using System.Runtime.InteropServices;" );
        printlnCS();
        // This opens a brace that is closed only at the end of writeCode, after the class body.
        printlnCS( "namespace Interop.AnyModalCaptureCLR {" );

        // Both depths rise by one around the class body, so everything CompileClass writes is
        // indented one level inside the namespace braces. They are lowered again before the
        // closing lines, so those start at column zero.
        incrIndentCPP();
        incrIndentCS();
        (new CompileClass( class_ )).writeCode(this);
        decrIndentCPP();
        decrIndentCS();

        printlnCPP( "} // namespace MTI" );
        printlnCS( "} // namespace Interop.AnyModalCaptureCLR" );
    }
}
