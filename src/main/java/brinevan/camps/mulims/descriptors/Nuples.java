/*
 * Enumerates the three constants Duples, Triples and Quaterns.
 */
package brinevan.camps.mulims.descriptors;

public enum Nuples
{
	Duples, Triples, Quaterns;
}
