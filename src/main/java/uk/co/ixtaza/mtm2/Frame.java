/*
 * Plain holder of one frame's left, top, width, height and frame number.
 */
package uk.co.ixtaza.mtm2;

class Frame {
    
    short left, top, width, height, frame;
}
