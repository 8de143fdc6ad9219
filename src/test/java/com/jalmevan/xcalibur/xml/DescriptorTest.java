/*
 * Exercises the attribute readers of Descriptor and its building of an object from its class name
 * and args.
 */
package com.jalmevan.xcalibur.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The attribute and build rules every nested X.Descriptor rests on. */
public class DescriptorTest {
  /**
   * Builds a Descriptor from name and value pairs, so attribs needs an even length. Its document
   * is rooted at /models, which href2fileName resolves against.
   */
  private static Descriptor element(String name, String... attribs) {
    Attributes a = new Attributes();
    for (int i = 0; i < attribs.length; i += 2)
      a.put(attribs[i], attribs[i + 1]);
    return new Descriptor(name, a, null, new Document("/models"));
  }

  @Test
  public void attributesTakeDefaultsListsAndRequiredNames() {
    // " 12 " still parses as 12, and both commas and spaces split the float list.
    Descriptor d = element("Fsm", "beam", " 12 ", "weights", "0.5, 1 2", "href", "lm.bin");
    assertEquals(12, d.getIntAttribute("beam"));
    assertEquals(7, d.getIntAttribute("size", 7));
    assertTrue(d.getBooleanAttribute("on", true));
    assertArrayEquals(new float[] {0.5f, 1f, 2f}, d.getFloatArrayAttribute("weights"), 0f);
    // A missing array attribute gives null, not an empty array.
    assertNull(d.getIntArrayAttribute("none"));
    assertEquals(new java.io.File("/models", "lm.bin").getPath(), d.href2fileName(d.getAttribute("href")));
    try {
      // With true, a missing attribute throws, and the message names both the element and the
      // attribute.
      d.getAttribute("vocab", true);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("<Fsm> lacks the attribute 'vocab'", e.getMessage());
    }
  }

  @Test
  public void argsThatNoBuildMethodOrConstructorTakesFail() throws Throwable {
    Descriptor d = element("java.lang.StringBuilder");
    Args args = new Args("args", new Attributes(), d, d.getDocument());
    args.appendChild(element("java.lang.Thread"));
    args.appendChild(element("java.lang.Thread"));
    d.setArgs(args);
    try {
      // StringBuilder has no constructor that takes two Thread objects, so building fails. With no
      // args, the plain constructor builds an empty builder.
      d.getObject(true);
      fail();
    } catch (InstantiationException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("no constructor of java.lang.StringBuilder takes the 2 args"));
    }
    assertEquals("", element("java.lang.StringBuilder").getObject(true).toString());
  }
}
