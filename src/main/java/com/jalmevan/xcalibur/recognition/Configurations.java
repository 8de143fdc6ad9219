/*
 * Keeps a set of named Component entries, each holding a name, an object id, an optional list of
 * dependent names and optional properties. Configurations.Descriptor builds the whole set from an
 * XML node by building every child node and keeping only results that are Components.
 * Component.Descriptor builds one entry from its name, object and add attributes. Entries are
 * keyed by name, so a later component with the same name replaces an earlier one.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.NodeList;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class Configurations
{
    /**
     * Hashtable rejects null keys and values, so adding a component whose name is null throws
     * NullPointerException.
     */
    public Hashtable<String, Component> comps_ = new Hashtable<String, Component>();


    public void addComponent(Component comp)
    {
        comps_.put(comp.getName(), comp);
    }


    /**
     * Returns null for an unknown name; a null name throws NullPointerException from containsKey.
     */
    public Component getComponent(String name)
    {
        if (!comps_.containsKey(name))
            return null;
        else
            return comps_.get(name);
    }


    public String[] getNames()
    {
        String[] names = new String[comps_.size()];
        // The array is sized exactly, so toArray fills it in place; the order follows the
        // Hashtable's key iteration, not insertion order.
        return comps_.keySet().toArray(names);
    }


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        public Object buildObject(boolean register) throws Throwable
        {
            Configurations conf = new Configurations();
            // The container is registered before its children are built, and each child is built
            // with it as the parent object.
            if (register)
                setObject(conf);

            NodeList nl = getChildNodes();
            int leng = nl.getLength();
            for (int i = 0; i < leng; i++)
            {
                Object comp = buildNode(nl.item(i), conf, register);
                // Children that build to anything other than a Component, including null, are
                // skipped. Duplicate names keep the last one, as put overwrites.
                if (comp instanceof Component)
                    conf.addComponent((Component) comp);
            }

            return conf;
        }


        @Override
        public final Class<?> getType()
        {
            return Configurations.class;
        }
    }


    static public class Component
    {
        public String name_;
        public String object_;
        public String[] add_;
        public Properties props_;


        public Component(String name, String object, String[] dependent, Properties props)
        {
            name_ = name;
            object_ = object;
            add_ = dependent;
            props_ = props;
        }


        public String[] getDependentObjects()
        {
            return add_;
        }


        public String getName()
        {
            return name_;
        }


        public String getObjectId()
        {
            return object_;
        }


        public Properties getProperties()
        {
            return props_;
        }


        public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
        {
            public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                              Document doc)
            {
                super(name, attr, parent, doc);
            }


            /**
             * props may be null; the one-argument overload passes null, and the Component then
             * stores null properties.
             */
            public Object buildObject(Properties props, boolean register) throws Throwable
            {
                String name = getAttribute("name", true);
                String object = getAttribute("object", true);
                String[] dependent = null;
                // add is a whitespace-separated name list: "a b  c" gives {"a","b","c"}, and an
                // all-blank value gives a zero-length array. When the attribute is absent,
                // dependent stays null, so getDependentObjects returns null rather than an empty
                // array.
                String add = getAttribute("add", false);
                if (add != null)
                {
                    StringTokenizer stk = new StringTokenizer(add);
                    dependent = new String[stk.countTokens()];
                    int i = 0;
                    while (stk.hasMoreTokens())
                        dependent[i++] = stk.nextToken();
                }

                Component comp = new Component(name, object, dependent, props);
                if (register)
                    setObject(comp);
                buildNodes(comp, register);

                return comp;
            }


            public Object buildObject(boolean register) throws Throwable
            {
                return buildObject(null, register);
            }


            @Override
            public final Class<?> getType()
            {
                return Component.class;
            }
        }
    }
}
