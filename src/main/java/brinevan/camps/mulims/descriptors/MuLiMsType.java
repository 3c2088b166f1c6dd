/*
 * Enumerates three values; NuplesDescriptor receives one as its mulimsValue argument.
 */
package brinevan.camps.mulims.descriptors;

public enum MuLiMsType
{
	GCoMPAs,
	MCoMPAs,
	SCoMPAs;
}
