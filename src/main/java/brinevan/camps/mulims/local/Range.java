/*
 * Holds an inclusive span of amino acid positions on one chain. UserDefinedGroup compares atom
 * positions and chain IDs against these bounds.
 */
package brinevan.camps.mulims.local;

public class Range {

    private int startAminoacid;
    private int endAminoacid;
    private String chain;
    private String group;

    public Range() {
    }

    public Range(int startAminoacid, int endAminoacid, String chain) {
        this.startAminoacid = startAminoacid;
        this.endAminoacid = endAminoacid;
        this.chain = chain;
    }

    public int getStartAminoacid() {
        return startAminoacid;
    }

    public void setStartAminoacid(int startAminoacid) {
        this.startAminoacid = startAminoacid;
    }

    public int getEndAminoacid() {
        return endAminoacid;
    }

    public void setEndAminoacid(int endAminoacid) {
        this.endAminoacid = endAminoacid;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    /**
     * Tests containment rather than equality: true when obj's span lies inside this one on the
     * same chain. Example: this 1..10 A and obj 3..5 A gives true; swapped, false. obj must be a
     * Range with a non-null chain.
     */
    @Override
    public boolean equals(Object obj) {
        Range r = (Range) obj;
        return r.startAminoacid >= startAminoacid &&
               r.endAminoacid <= endAminoacid &&
               r.chain.equals(chain);
    }
}
