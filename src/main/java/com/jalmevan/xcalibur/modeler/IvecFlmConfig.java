/*
 * IvecFlmConfig carries no state. Its Descriptor reads ivectorSize, name and a colon-separated
 * models list. It adds an FLM config of that size to the IvecConfig that
 * getDescriptor(IvecConfig.class) yields, then adds each model to that FLM config.
 */
package com.jalmevan.xcalibur.modeler;

public class IvecFlmConfig
{

static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
{
	public Descriptor(java.lang.String tag, com.jalmevan.xcalibur.xml.Attributes atts, com.jalmevan.xcalibur.xml.Node parent, com.jalmevan.xcalibur.xml.Document doc) 
	{
		super(tag, atts, parent, doc);
	}
	
	public java.lang.Object buildObject(boolean register) throws java.lang.Throwable {
		int dim = 		Integer.parseInt(getAttribute("ivectorSize"));
		String flmName = getAttribute("name");
		String models = getAttribute("models");
		IvecConfig ivecConfig = (IvecConfig)getDescriptor(IvecConfig.class).getObject(register);
		ivecConfig.addFlmConfig(flmName, dim);
		// For models="a:b" this adds a and then b under flmName; a missing models attribute makes
		// split throw NullPointerException.
		String[] modelNames = models.split(":");
		for(String model : modelNames)
			ivecConfig.addFlmConfigModel(flmName, model);
		IvecFlmConfig output = new IvecFlmConfig();
		if (register)
            setObject(output);

		return output;
	}
	public final java.lang.Class getType(){return IvecFlmConfig.class;}
}

}
