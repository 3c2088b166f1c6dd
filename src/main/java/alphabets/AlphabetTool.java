/*
 * Builds, once at class load, a fixed table that maps alphabet types to lists of residue groups,
 * where each group is an array of three-letter amino acid codes. The static initializer fills the
 * shared map before any call to getGroups can run, so callers never see a partly built table.
 * Lookup returns the stored list itself, so every caller shares the same list and arrays, and a
 * change made through one caller is seen by all.
 */
package alphabets;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Alphabet tool for residue classification
 */
public class AlphabetTool {        
    
    
    /**
     * Shared by every caller. Keys map to ordered group lists. Within each list, the order of the
     * arrays and of the codes in them is the order in which the initializer adds them.
     */
    public static LinkedHashMap<AlphabetType, List<String[]>> alphabets ;    
    
    static{
        
        // A LinkedHashMap keeps insertion order, so iterating the map yields KL20 first, then KL2a
        // and on through KL6b, the order of the put calls below.
        alphabets = new LinkedHashMap<>();
                 
        // 1. Three letter amino acid codes    
       List<String[]> kl20 = new LinkedList<>();
       // Each of the 20 codes sits in its own one-element group, so this alphabet has 20 groups.
       // The other alphabets merge the same codes into fewer groups.
       kl20.add(new String[]{"ALA"});
       kl20.add(new String[]{"CYS"});
       kl20.add(new String[]{"ASP"});
       kl20.add(new String[]{"GLU"});
       kl20.add(new String[]{"PHE"});
       kl20.add(new String[]{"GLY"});
       kl20.add(new String[]{"HIS"});
       kl20.add(new String[]{"ILE"});
       kl20.add(new String[]{"LYS"});
       kl20.add(new String[]{"LEU"});
       kl20.add(new String[]{"MET"});
       kl20.add(new String[]{"ASN"});
       kl20.add(new String[]{"PRO"});
       kl20.add(new String[]{"GLN"});
       kl20.add(new String[]{"ARG"});
       kl20.add(new String[]{"SER"});
       kl20.add(new String[]{"THR"});
       kl20.add(new String[]{"VAL"});
       kl20.add(new String[]{"TRP"});
       kl20.add(new String[]{"TYR"});
       
       // In each alphabet below, the group array sizes add up to 20. For example, KL2a has 8 + 12
       // = 20 and KL4c has 8 + 7 + 2 + 3 = 20. Keep this total when editing a group, or some code
       // will be dropped or counted twice.
       alphabets.put(AlphabetType.KL20, kl20);
              
       // 1. KL2a
       List<String[]> kl2a = new LinkedList<>();
       // The digit in each key name equals the number of arrays added for it: two here, three for
       // the KL3 sets, up to six for KL6a and KL6b.
       kl2a.add(new String[]{"CYS","MET","PHE","ILE","LEU","VAL","TRP","TYR"});
       kl2a.add(new String[]{"ALA","ARG","ASN","ASP","GLY","GLU","GLN","HIS","LYS","THR","SER","PRO"});
       
       alphabets.put(AlphabetType.KL2a, kl2a);
       
       /// 2. KL3a
       List<String[]> kl3a = new LinkedList<>();
       kl3a.add(new String[]{"HIS","PRO","PHE","TRP","TYR"});
       kl3a.add(new String[]{"VAL","LEU","ILE","ARG","THR","GLU","ASP","GLN","ASN"});
       kl3a.add(new String[]{"CYS","SER","MET","ALA","GLY","LYS"});
       
       alphabets.put(AlphabetType.KL3a, kl3a);
       
       /// 3. KL3b
       List<String[]> kl3b = new LinkedList<>();
       kl3b.add(new String[]{"ALA","GLY","CYS","SER"});
       kl3b.add(new String[]{"THR","ASN","ASP","PRO","ILE","VAL","LEU","MET"});
       kl3b.add(new String[]{"LYS","HIS","ARG","TYR","PHE","TRP","GLU","GLN"});
       
       alphabets.put(AlphabetType.KL3b, kl3b);
                              
       /// 4. KL3c
       List<String[]> kl3c = new LinkedList<>();
       kl3c.add(new String[]{"ALA","ARG","CYS","LEU","MET","GLU","GLN","LYS","HIS"});
       kl3c.add(new String[]{"ILE","PHE","TYR","TRP","THR","VAL"});
       kl3c.add(new String[]{"ASP","ASN","GLY","PRO","SER"});
       
       alphabets.put(AlphabetType.KL3c, kl3c);
       
       /// 5. KL3d
       List<String[]> kl3d = new LinkedList<>();
       kl3d.add(new String[]{"SER","ASP","GLU","TYR","THR","CYS","MET"});
       kl3d.add(new String[]{"TRP","GLN","ASN","HIS","LYS","ARG"});
       kl3d.add(new String[]{"ALA","GLY","PRO","PHE","VAL","LEU","ILE"});
       
       alphabets.put(AlphabetType.KL3d, kl3d);
       
        /// 6. KL4a
       List<String[]> kl4a = new LinkedList<>();
       // KL4a and KL3a share the group CYS, SER, MET, ALA, GLY, LYS. KL4a splits KL3a's nine-code
       // group into GLN, ASP, GLU, ASN, ARG and VAL, LEU, ILE, THR.
       kl4a.add(new String[]{"TYR","PRO","HIS","PHE","TRP"});
       kl4a.add(new String[]{"GLN","ASP","GLU","ASN","ARG"});
       kl4a.add(new String[]{"VAL","LEU","ILE","THR"});
       kl4a.add(new String[]{"CYS","SER","MET","ALA","GLY","LYS"});
       
       alphabets.put(AlphabetType.KL4a, kl4a);
       
       /// 7. KL4b
       List<String[]> kl4b = new LinkedList<>();
       kl4b.add(new String[]{"ALA","GLY","CYS","SER"});
       kl4b.add(new String[]{"THR","PRO","VAL"});
       kl4b.add(new String[]{"GLU","GLN","LYS","LEU","MET","ILE","ASN","ASP"});
       kl4b.add(new String[]{"HIS","ARG","TYR","PHE","TRP"});
       
       alphabets.put(AlphabetType.KL4b, kl4b);
       
       /// 8.KL4c
       List<String[]> kl4c = new LinkedList<>();
       kl4c.add(new String[]{"ALA","PHE","ILE","LEU","MET","PRO","VAL","TRP"});
       kl4c.add(new String[]{"CYS","GLY","ASN","GLN","SER","THR","TYR"});
       kl4c.add(new String[]{"ASP","GLU"});
       kl4c.add(new String[]{"HIS","LYS","ARG"});
       
       alphabets.put(AlphabetType.KL4c, kl4c);
       
       /// 9. KL4d
       List<String[]> kl4d = new LinkedList<>();
       kl4d.add(new String[]{"ALA","ARG","CYS","LEU","MET","GLU","GLN","LYS","HIS"});
       kl4d.add(new String[]{"VAL","ILE","PHE","TYR","TRP","THR"});
       kl4d.add(new String[]{"SER","ASP","ASN"});
       kl4d.add(new String[]{"GLY","PRO"});
       
       alphabets.put(AlphabetType.KL4d, kl4d);
       
       /// 10. KL4e
       List<String[]> kl4e = new LinkedList<>();
       kl4e.add(new String[]{"CYS","MET"});
       kl4e.add(new String[]{"SER","GLU","ASP","TYR","THR"});
       kl4e.add(new String[]{"TRP","GLN","ASN","HIS","LYS","ARG"});
       kl4e.add(new String[]{"ALA","GLY","PRO","PHE","VAL","LEU","ILE"});
       
       alphabets.put(AlphabetType.KL4e, kl4e);
              
       /// 11. KL5a
       List<String[]> kl5a = new LinkedList<>();
       kl5a.add(new String[]{"CYS","PHE","ILE","LEU","MET","VAL","TRP","TYR"});
       kl5a.add(new String[]{"ALA","HIS","THR"});
       kl5a.add(new String[]{"GLY","PRO"});
       kl5a.add(new String[]{"ASP","GLU"});
       kl5a.add(new String[]{"LYS","ASN","GLN","ARG","SER"});
       
       alphabets.put(AlphabetType.KL5a, kl5a);
       
       /// 12. KL5b
       List<String[]> kl5b = new LinkedList<>();
       // Groups may hold a single code. Here CYS and HIS each stand alone, so one group holds 9
       // codes while two hold only 1.
       kl5b.add(new String[]{"ALA","GLY"});
       kl5b.add(new String[]{"CYS"});
       kl5b.add(new String[]{"ASP","GLU","LYS","ASN","PRO","GLN","ARG","SER","THR"});
       kl5b.add(new String[]{"PHE","ILE","LEU","MET","VAL","TRP","TYR"});
       kl5b.add(new String[]{"HIS"});
       
       alphabets.put(AlphabetType.KL5b, kl5b);
       
       /// 13. KL5c
       List<String[]> kl5c = new LinkedList<>();
       kl5c.add(new String[]{"ASP","GLU"});
       kl5c.add(new String[]{"LYS","HIS","ARG"});
       kl5c.add(new String[]{"GLY","PRO","ILE","ALA","VAL","LEU","MET"});
       kl5c.add(new String[]{"ASN","CYS","SER","THR","GLN"});
       kl5c.add(new String[]{"PHE","TRP","TYR"});
       
       alphabets.put(AlphabetType.KL5c, kl5c);
       
       /// 14. KL6a
       List<String[]> kl6a = new LinkedList<>();
       // ALA and CYS are singletons, and KL6a follows with two seven-code groups. Group sizes
       // within an alphabet need not be balanced.
       kl6a.add(new String[]{"ALA"});
       kl6a.add(new String[]{"CYS"});
       kl6a.add(new String[]{"ASP","GLU"});
       kl6a.add(new String[]{"PHE","ILE","LEU","MET","VAL","TRP","TYR"});
       kl6a.add(new String[]{"GLY","HIS","ASN","PRO","GLN","SER","THR"});
       kl6a.add(new String[]{"LYS","ARG"});
       
       alphabets.put(AlphabetType.KL6a, kl6a);
       
    /// 15. KL6b
       List<String[]> kl6b = new LinkedList<>();
       kl6b.add(new String[]{"ALA","GLU","LYS","GLN","ARG"});
       kl6b.add(new String[]{"CYS","HIS","SER","THR"});//Uncharged as polar
       kl6b.add(new String[]{"ASP","ASN"});
       kl6b.add(new String[]{"PHE","ILE","VAL"});
       kl6b.add(new String[]{"GLY","PRO"});
       kl6b.add(new String[]{"LEU","MET","TRP","TYR"});
       
       // This is the last entry added, so it is the last in map iteration order.
       alphabets.put(AlphabetType.KL6b, kl6b);
       
       
    }
    
    /**
     * Returns the live LinkedList stored for the type. Reading by position with get(i) walks the
     * list, so iterating is cheaper than indexed access.
     */
    public static List<String[]> getGroups(AlphabetType alphabetType)
    {
        // Map.get returns null for a type that has no entry, so callers must handle null if the
        // enum has constants that were never put into the map.
        return alphabets.get(alphabetType);
    }
}
