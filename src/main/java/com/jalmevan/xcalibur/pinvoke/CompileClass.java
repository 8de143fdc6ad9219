/*
 * Generates interop source text by reflecting over one Java class. writeCode picks the public
 * native methods, sorts them, gives each a unique exported name, then writes one C++ function per
 * supported method and a C# class that imports those functions and wraps them as constructors,
 * methods or properties. Types are mapped by three tables that must agree: cppType for the
 * exported signature, csExternType for the DllImport signature and csType for the public wrapper.
 * Sorting and the name map keep output and export names the same whatever order reflection
 * returns.
 */
package com.jalmevan.xcalibur.pinvoke;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the P/Invoke glue of one class through a {@link Compile}: for each public native
 * method an exported C++ function that calls the native object, and a C# class whose methods
 * call those functions. The static native <code>X_</code> factories become constructors. A
 * getX/isX without arguments and a setX with one become a C# property unless the method says
 * <code>@Pinvoke(notGetterSetter = true)</code>; <code>@Pinvoke(ignore = true)</code> skips a
 * method, <code>@Pinvoke(isStatic = true)</code> on the class gives a static C# class. A
 * method with a type that has no P/Invoke form (arrays, Java collections) is written as a
 * comment only.
 */
public class CompileClass
{
    /**
     * Written into every DllImport attribute; it must name the DLL that exports the generated C++
     * functions.
     */
    public static final String DLL = "AnyModalCaptureCLR.dll";

    /**
     * The reflected class; writeCode reads its declared methods and its class-level Pinvoke
     * annotation.
     */
    public Class<?> class_;

    public CompileClass( Class<?> clazz )
    {
        class_ = clazz;
    }

    /**
     * The C# name of a Java class: an interface name IFoo gives Foo.
     */
    public static String concreteName( String javaClassName )
    {
        if( javaClassName.length() > 1 && javaClassName.charAt( 0 ) == 'I' &&
            Character.isUpperCase( javaClassName.charAt( 1 ) ) )
        {
            return javaClassName.substring( 1 );
        }
        return javaClassName;
    }

    /** The C# type of a wrapped class: its CLR wrapper, else its concrete name. */
    private static String csClassName( Class<?> clazz )
    {
        // The wrapper lookup wins, so a class registered with a CLR wrapper is named by that
        // wrapper; null means none is registered.
        String wrapper = Compile.getWrapperClass( clazz.getSimpleName() );
        return wrapper != null ? wrapper : concreteName( clazz.getSimpleName() );
    }

    private static boolean isRefObject( Class<?> type )
    {
        // With no RefObject class known to Compile, no type counts as a handle, so cppType rejects
        // every object type except String.
        return Compile.getRefObjectClass() != null && Compile.getRefObjectClass().isAssignableFrom( type );
    }

    /** The C++ type, or null where the type has no P/Invoke form. */
    private static String cppType( Class<?> type, boolean isReturn )
    {
        // Only primitives, String and handle classes map; String is a wide pointer as a parameter
        // but a BSTR as a return, matching the ClrString wrap in C++ and the BStr return
        // marshalling in C#.
        if( type == void.class ) return "void";
        if( type == boolean.class ) return "bool";
        if( type == byte.class ) return "signed char";
        if( type == char.class ) return "wchar_t";
        if( type == short.class ) return "short";
        if( type == int.class ) return "int";
        // Java long is 64 bits, hence __int64 here and C# long in csType.
        if( type == long.class ) return "__int64";
        if( type == float.class ) return "float";
        if( type == double.class ) return "double";
        if( type == String.class ) return isReturn ? "BSTR" : "const wchar_t*";
        // Handles cross as raw pointers to the C++ class of the same simple name; writeCode adds
        // that class's include.
        if( isRefObject( type ) ) return type.getSimpleName() + "*";
        return null;
    }

    /** The C# type of the DllImport declaration. */
    private static String csExternType( Class<?> type, boolean isReturn )
    {
        // Parameters need explicit marshalling to match cppType: LPWStr for const wchar_t*, one
        // byte (I1) for C++ bool, U2 for wchar_t; returns get the same through the return
        // attributes written in writeCode.
        if( type == String.class ) return isReturn ? "string" : "[MarshalAs(UnmanagedType.LPWStr)] string";
        if( type == boolean.class ) return isReturn ? "bool" : "[MarshalAs(UnmanagedType.I1)] bool";
        if( type == char.class ) return isReturn ? "char" : "[MarshalAs(UnmanagedType.U2)] char";
        // Handles cross as IntPtr; the wrapper passes p.ptr_ in and wraps returned pointers in a
        // new instance.
        if( isRefObject( type ) ) return "IntPtr";
        return csType( type );
    }

    /** The C# type seen by the callers of the wrapper. */
    private static String csType( Class<?> type )
    {
        if( type == void.class ) return "void";
        if( type == boolean.class ) return "bool";
        if( type == byte.class ) return "sbyte";
        if( type == char.class ) return "char";
        if( type == short.class ) return "short";
        if( type == int.class ) return "int";
        if( type == long.class ) return "long";
        if( type == float.class ) return "float";
        if( type == double.class ) return "double";
        if( type == String.class ) return "string";
        // Any other type gets a class name; only supported methods reach here, so in practice that
        // is a handle class.
        return csClassName( type );
    }

    private static String paren( CharSequence list )
    {
        // An empty list prints as () and others as ( a, b ), the spacing style of the generated
        // code.
        return list.length() == 0 ? "()" : "( " + list + " )";
    }

    private boolean isSupported( Method m )
    {
        // One unmappable return or parameter type makes the whole method unsupported; writeCode
        // then writes only a comment for it in C++ and skips it in C#.
        if( cppType( m.getReturnType(), true ) == null ) return false;
        for( Class<?> p : m.getParameterTypes() )
        {
            if( cppType( p, false ) == null ) return false;
        }
        return true;
    }

    private static String propertyName( Method m )
    {
        String n = m.getName();
        // Only reached for methods isGetter or isSetter accepted: isReady gives Ready, getSize and
        // setSize both give Size, so the pair shares one property.
        int p = n.startsWith( "is" ) ? 2 : 3;
        return n.substring( p );
    }

    private static boolean isGetter( Method m )
    {
        String n = m.getName();
        // An upper case letter must follow the prefix, so names like getaway stay plain methods;
        // an is-getter need not return boolean.
        return m.getParameterTypes().length == 0 && m.getReturnType() != void.class &&
            ( ( n.startsWith( "get" ) && n.length() > 3 && Character.isUpperCase( n.charAt( 3 ) ) ) ||
              ( n.startsWith( "is" ) && n.length() > 2 && Character.isUpperCase( n.charAt( 2 ) ) ) );
    }

    private static boolean isSetter( Method m )
    {
        String n = m.getName();
        return m.getParameterTypes().length == 1 && m.getReturnType() == void.class &&
            n.startsWith( "set" ) && n.length() > 3 && Character.isUpperCase( n.charAt( 3 ) );
    }

    /**
     * Writes the class: the C++ functions, then the C# class.
     */
    public void writeCode( Compile c )
    {
        String cppClass = c.getClassName();
        String csClass = concreteName( cppClass );
        Pinvoke classAnnotation = class_.getAnnotation( Pinvoke.class );
        boolean isStatic = classAnnotation != null && classAnnotation.isStatic();
        // Factory convention: in class Foo a static method named Foo_ becomes the C# constructor
        // and is exported as Foo_new.
        String factory = cppClass + "_";

        List<Method> methods = new ArrayList<Method>();
        for( Method m : class_.getDeclaredMethods() )
        {
            Pinvoke p = m.getAnnotation( Pinvoke.class );
            // getDeclaredMethods leaves out inherited methods; of the declared ones, non-public,
            // non-native, synthetic and ignored methods get no glue.
            if( Modifier.isPublic( m.getModifiers() ) && Modifier.isNative( m.getModifiers() ) &&
                !m.isSynthetic() && ( p == null || !p.ignore() ) )
            {
                methods.add( m );
            }
        }
        // getDeclaredMethods has no fixed order, so sorting by name then parameter list fixes the
        // output order and which overload gets which suffix.
        methods.sort( Comparator.comparing( Method::getName ).thenComparing( m -> Arrays.toString( m.getParameterTypes() ) ) );

        // exported names: class_method, with _2, _3, .. for further overloads
        Map<Method,String> exportNames = new HashMap<Method,String>();
        Map<String,Integer> overloads = new HashMap<String,Integer>();
        for( Method m : methods )
        {
            String base = m.getName().equals( factory ) ? cppClass + "_new" : cppClass + "_" + m.getName();
            // merge counts each base name: for two overloads of put in class Map, the first in
            // sorted order is Map_put and the second Map_put_2. Unsupported methods take a number
            // too, though they are never exported.
            int n = overloads.merge( base, 1, Integer::sum );
            exportNames.put( m, n == 1 ? base : base + "_" + n );
        }

        // C++
        for( Method m : methods )
        {
            if( !isSupported( m ) )
            {
                c.printlnCPP( "// not exported: " + m.toGenericString() );
                c.printlnCPP();
                continue;
            }
            for( Class<?> t : m.getParameterTypes() )
            {
                // Each handle type in the signature needs its C++ header; addCPPInclude receives
                // the simple class name.
                if( isRefObject( t ) ) c.addCPPInclude( t.getSimpleName() );
            }
            // A factory must also be static; only then does the call become new and the return
            // type the class pointer.
            boolean isFactory = m.getName().equals( factory ) && Modifier.isStatic( m.getModifiers() );
            boolean hasSelf = !Modifier.isStatic( m.getModifiers() );
            Class<?> ret = m.getReturnType();
            if( isRefObject( ret ) ) c.addCPPInclude( ret.getSimpleName() );

            StringBuilder params = new StringBuilder();
            StringBuilder args = new StringBuilder();
            // Instance methods take the object pointer first, so p0 and on follow it; the C# side
            // passes ptr_ in the same place.
            if( hasSelf ) params.append( cppClass + "* self" );
            Class<?>[] types = m.getParameterTypes();
            for( int i = 0; i < types.length; ++i )
            {
                if( params.length() > 0 ) params.append( ", " );
                if( args.length() > 0 ) args.append( ", " );
                params.append( cppType( types[i], false ) + " p" + i );
                // String arguments are turned into std::wstring for the call; every other value
                // passes as it is.
                args.append( types[i] == String.class ? "std::wstring( p" + i + " )" : "p" + i );
            }
            // Example for class Foo: factory Foo_(int) calls new Foo( p0 ), instance getX() calls
            // self->getX(), static f(int) calls Foo::f( p0 ).
            String call = isFactory ? "new " + cppClass + paren( args ) :
                ( hasSelf ? "self->" : cppClass + "::" ) + m.getName() + paren( args );
            String retType = isFactory ? cppClass + "*" : cppType( ret, true );

            // Exported as unmangled stdcall C functions, so the StdCall DllImport written below
            // finds them by the names in exportNames.
            c.printlnCPP( "extern \"C\" __declspec(dllexport) " + retType + " __stdcall " + exportNames.get( m ) + paren( params ) );
            c.printlnCPP( "{" );
            c.incrIndentCPP();
            // A String result goes through ClrString so that the function returns the BSTR its
            // signature declares.
            if( ret == void.class )
                c.printlnCPP( call + ";" );
            else if( ret == String.class )
                c.printlnCPP( "return ClrString( " + call + " );" );
            else
                c.printlnCPP( "return " + call + ";" );
            c.decrIndentCPP();
            c.printlnCPP( "}" );
            c.printlnCPP();
        }

        // C#
        c.printlnCS();
        c.printlnCS( "public " + ( isStatic ? "static " : "" ) + "class " + csClass );
        c.printlnCS( "{" );
        c.incrIndentCS();
        // Non-static classes keep the native pointer in ptr_, set by the IntPtr constructor or by
        // a factory constructor.
        if( !isStatic )
        {
            c.printlnCS( "public IntPtr ptr_;" );
            c.printlnCS();
            c.printlnCS( "public " + csClass + "( IntPtr ptr )" );
            c.printlnCS( "{" );
            c.printlnCS( "  ptr_ = ptr;" );
            c.printlnCS( "}" );
        }

        // TreeMap writes properties in name order; each entry holds the getter at 0 and the setter
        // at 1, filled as methods are met.
        Map<String,Method[]> properties = new TreeMap<String,Method[]>();
        for( Method m : methods )
        {
            // Unsupported methods were commented in C++ and get nothing on the C# side.
            if( !isSupported( m ) ) continue;
            boolean isFactory = m.getName().equals( factory ) && Modifier.isStatic( m.getModifiers() );
            boolean hasSelf = !Modifier.isStatic( m.getModifiers() );
            // A factory counts as returning void here so its body assigns ptr_ instead of
            // returning; its extern still returns IntPtr.
            Class<?> ret = isFactory ? void.class : m.getReturnType();
            Class<?>[] types = m.getParameterTypes();

            // Three lists built in step: the extern declaration with IntPtr self first, the public
            // signature without self, and the call arguments starting with ptr_.
            StringBuilder externParams = new StringBuilder( hasSelf ? "IntPtr self" : "" );
            StringBuilder params = new StringBuilder();
            StringBuilder args = new StringBuilder( hasSelf ? "ptr_" : "" );
            for( int i = 0; i < types.length; ++i )
            {
                if( externParams.length() > 0 ) externParams.append( ", " );
                if( params.length() > 0 ) params.append( ", " );
                if( args.length() > 0 ) args.append( ", " );
                externParams.append( csExternType( types[i], false ) + " p" + i );
                params.append( csType( types[i] ) + " p" + i );
                // Handle arguments are unwrapped to their ptr_ field before the native call.
                args.append( isRefObject( types[i] ) ? "p" + i + ".ptr_" : "p" + i );
            }

            c.printlnCS();
            c.printlnCS( "[DllImport(\"" + DLL + "\", CallingConvention = CallingConvention.StdCall)]" );
            // Return marshalling mirrors what csExternType does for parameters: BStr for strings,
            // one byte for bool, U2 for char.
            if( ret == String.class ) c.printlnCS( "[return: MarshalAs(UnmanagedType.BStr)]" );
            if( ret == boolean.class ) c.printlnCS( "[return: MarshalAs(UnmanagedType.I1)]" );
            if( ret == char.class ) c.printlnCS( "[return: MarshalAs(UnmanagedType.U2)]" );
            c.printlnCS( "private static extern " + ( isFactory ? "IntPtr" : csExternType( ret, true ) ) + " " +
                exportNames.get( m ) + paren( externParams ) + ";" );

            String invoke = exportNames.get( m ) + paren( args );
            // A returned handle is wrapped in a new C# object around the IntPtr, so each call
            // makes a fresh wrapper.
            String body = ret == void.class ? invoke + ";" :
                "return " + ( isRefObject( ret ) ? "new " + csType( ret ) + "( " + invoke + " )" : invoke ) + ";";
            if( isFactory )
            {
                c.printlnCS( "public " + csClass + paren( params ) );
                c.printlnCS( "{" );
                c.printlnCS( "  ptr_ = " + invoke + ";" );
                c.printlnCS( "}" );
                continue;
            }
            Pinvoke p = m.getAnnotation( Pinvoke.class );
            // Only instance methods become properties, and only when not marked notGetterSetter; a
            // static getX stays a method.
            if( hasSelf && ( p == null || !p.notGetterSetter() ) && ( isGetter( m ) || isSetter( m ) ) )
            {
                // A getter and setter with the same suffix meet in one entry; getFoo and isFoo
                // share slot 0, and isFoo, later in sorted order, wins.
                Method[] accessors = properties.computeIfAbsent( propertyName( m ), k -> new Method[2] );
                accessors[isGetter( m ) ? 0 : 1] = m;
                continue;
            }
            // Only a no-argument toString gets override, replacing object.ToString; other names
            // are capitalised, so getCount(int) becomes GetCount.
            boolean isToString = m.getName().equals( "toString" ) && types.length == 0;
            c.printlnCS( "public " + ( hasSelf ? "" : "static " ) + ( isToString ? "override " : "" ) + csType( ret ) + " " +
                Character.toUpperCase( m.getName().charAt( 0 ) ) + m.getName().substring( 1 ) + paren( params ) );
            c.printlnCS( "{" );
            c.printlnCS( "  " + body );
            c.printlnCS( "}" );
        }

        for( Map.Entry<String,Method[]> property : properties.entrySet() )
        {
            Method getter = property.getValue()[0];
            Method setter = property.getValue()[1];
            // A setter-only property takes its type from the setter's parameter; otherwise the
            // getter's return type decides.
            Class<?> type = getter != null ? getter.getReturnType() : setter.getParameterTypes()[0];
            c.printlnCS();
            c.printlnCS( "public " + csType( type ) + " " + property.getKey() );
            c.printlnCS( "{" );
            c.incrIndentCS();
            if( getter != null )
            {
                // Getters pass ptr_ alone and setters ptr_ plus value; handles are wrapped and
                // unwrapped as in plain methods.
                String invoke = exportNames.get( getter ) + "( ptr_ )";
                c.printlnCS( "get { return " + ( isRefObject( type ) ? "new " + csType( type ) + "( " + invoke + " )" : invoke ) + "; }" );
            }
            if( setter != null )
            {
                c.printlnCS( "set { " + exportNames.get( setter ) + "( ptr_, " +
                    ( isRefObject( setter.getParameterTypes()[0] ) ? "value.ptr_" : "value" ) + " ); }" );
            }
            c.decrIndentCS();
            c.printlnCS( "}" );
        }
        c.decrIndentCS();
        c.printlnCS( "}" );
    }
}
