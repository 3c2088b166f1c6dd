package brinevan.camps.mulims.pdbfilter;

import java.util.List;

/**
 * What is read of a PDB file: its strands (chains) and the atoms the filter keeps.
 */
public class ReadConfiguration {

    private List<String> strands;
    private IPDBAtomFilter atomFilter = new AllAtomFilter();

    public List<String> getStrands() {
        return strands;
    }

    public void setStrands(List<String> strands) {
        this.strands = strands;
    }

    public IPDBAtomFilter getAtomFilter() {
        return atomFilter;
    }

    public void setAtomFilter(IPDBAtomFilter atomFilter) {
        this.atomFilter = atomFilter;
    }
}
