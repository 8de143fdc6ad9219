/*
 * Runs Compile.main with a class name and an output directory, then reads the generated C++ and C#
 * files back as text. The checks cover the include lines, exported stdcall wrappers taking a self
 * pointer, a comment for a native method left unexported, C# extern declarations and properties,
 * and two-byte marshalling of char. Each test writes into its own temporary folder.
 */
package com.jalmevan.xcalibur.pinvoke;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The P/Invoke compiler run from its command line on an engine class. */
public class CompileTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void writesCppGlueAndCsWrapper() throws Exception {
    Compile.main(new String[] {"com.jalmevan.xcalibur.lm.LmNgram", dir.getRoot().getPath()});

    String cpp = new String(Files.readAllBytes(new File(dir.getRoot(), "LmNgramCLR.cpp").toPath()));
    String cs = new String(Files.readAllBytes(new File(dir.getRoot(), "LmNgram.cs").toPath()));
    assertTrue(cpp, cpp.contains("#include \"lm/LmNgram.h\""));
    assertTrue(cpp, cpp.contains("#include \"IWriter.h\""));
    assertTrue(cpp, cpp.contains(
        "extern \"C\" __declspec(dllexport) int __stdcall LmNgram_getNgramN( LmNgram* self, int p0 )"));
    assertTrue(cpp, cpp.contains("return self->getNgramN( p0 );"));
    // A native method taking an int array is expected to appear only as a "not exported" comment,
    // not as a wrapper.
    assertTrue(cpp, cpp.contains("// not exported: public native double com.jalmevan.xcalibur.lm.LmNgram.sanityCheck(int[],int)"));
    assertTrue(cs, cs.contains("public class LmNgram"));
    assertTrue(cs, cs.contains("private static extern int LmNgram_getN( IntPtr self );"));
    // Either line ending is accepted after the property declaration.
    assertTrue(cs, cs.contains("public int N\n") || cs.contains("public int N\r\n"));
    assertTrue(cs, cs.contains("public void Save( Writer p0 )"));
  }

  @Test
  public void charIsMarshalledAsTwoByteWcharT() throws Exception {
    Compile.main(new String[] {"com.jalmevan.xcalibur.base.SyntaxTable", dir.getRoot().getPath()});
    // Two classes are compiled into one folder, and each gets its own .cs file named after its
    // class.
    Compile.main(new String[] {"com.jalmevan.xcalibur.base.StringCharacterIterator", dir.getRoot().getPath()});

    String cs = new String(Files.readAllBytes(new File(dir.getRoot(), "SyntaxTable.cs").toPath()));
    assertTrue(cs, cs.contains("SyntaxTable_commentChar( IntPtr self, [MarshalAs(UnmanagedType.U2)] char p0 );"));
    cs = new String(Files.readAllBytes(new File(dir.getRoot(), "StringCharacterIterator.cs").toPath()));
    // A char return value gets the same U2 marshalling, through a return attribute.
    assertTrue(cs, cs.contains("[return: MarshalAs(UnmanagedType.U2)]"));
  }

  @Test
  public void concreteNameDropsTheInterfaceI() {
    assertTrue(CompileClass.concreteName("IAsyncRecognizer").equals("AsyncRecognizer"));
    assertTrue(CompileClass.concreteName("Item").equals("Item"));
  }
}
