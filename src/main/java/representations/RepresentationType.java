/*
 * Lists the representation kinds; the heading codec writes KLETTER as "KL".
 */
package representations;

public enum RepresentationType 
{
    KLETTER,
}
