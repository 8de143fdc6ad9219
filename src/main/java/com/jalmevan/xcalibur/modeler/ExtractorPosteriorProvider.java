/*
 * Acts as a PosteriorProvider whose native object is either created from an ExtractorIterator or
 * wrapped from an existing handle. Its queries all run natively.
 */
package com.jalmevan.xcalibur.modeler;

public class ExtractorPosteriorProvider extends PosteriorProvider {
    
    public ExtractorPosteriorProvider(long addr){
        super(addr);
    }
    
    public ExtractorPosteriorProvider(ExtractorIterator iter){
        super(ExtractorPosteriorProvider_(iter));
    }
    
    public static native long ExtractorPosteriorProvider_(ExtractorIterator iter);
    
    public native int getModelWithPosteriorOne(int offset);
    
    public native String getInputName();
}
