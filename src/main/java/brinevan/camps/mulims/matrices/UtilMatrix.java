package brinevan.camps.mulims.matrices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.local.Range;

public class UtilMatrix {

    private final String groupsFile = "brinevan/camps/mulims/local/groups.txt";

    public Hashtable<String, List<Range>> readGroup() throws IOException {
        //Crear un buffer para leer el flujo
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream(groupsFile)));

        //Leer el primer elemento (cabecera)
        bufferedReader.readLine();

        //Armar la matriz
        String linea = bufferedReader.readLine();
        Hashtable<String, List<Range>> groups = new Hashtable<>();

        while (linea != null) {
            //Convertir la linea en arreglo de String
            String[] components = linea.split("\t");

            //Agregar al grupo el residuo correspondiente
            String currentID = components[0];
            Range r = new Range(Integer.parseInt(components[1]), Integer.parseInt(components[2]), components[3]);
            if (groups.get(currentID) == null) {
                ArrayList<Range> ranges = new ArrayList<>();
                ranges.add(r);
                groups.put(currentID, ranges);
            } else {
                groups.get(currentID).add(r);
            }

            //Leer siguiente elemento de la siguiente linea
            linea = bufferedReader.readLine();
        }

        //Cerrar el buffer de lectura
        bufferedReader.close();
        return groups;
    }

    /**
     * Reads the ranges of the groups file whose identifier matches the given
     * local type.
     *
     * @param localType
     * @return
     * @throws IOException
     */
    public List<Range> readRanges(LocalType localType) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream(groupsFile)));

        //Leer el primer elemento (cabecera)
        bufferedReader.readLine();

        //Armar la matriz
        String linea = bufferedReader.readLine();
        List<Range> ranges = new ArrayList<>();

        while (linea != null) {
            //Convertir la linea en arreglo de String
            String[] components = linea.split("\t");

            //Agregar al grupo el residuo correspondiente
            String id = components[0];
            if (localType.toString().toUpperCase().equals(id)) {
                ranges.add(new Range(Integer.parseInt(components[1]), Integer.parseInt(components[2]), components[3]));
            }

            //Leer siguiente elemento de la siguiente linea
            linea = bufferedReader.readLine();
        }

        //Cerrar el buffer de lectura
        bufferedReader.close();
        return ranges;
    }
    
}
