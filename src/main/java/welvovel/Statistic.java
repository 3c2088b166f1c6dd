/*
 * Static numeric helpers over double arrays and lists of Double: geometric mean, product, sum,
 * median, extremes, mean, sample standard deviation and one-dimensional distance. Median, max and
 * min sort the array argument in place, so the caller's element order changes.
 */
package welvovel;

import java.util.ArrayList;
import java.util.Arrays;

public class Statistic {
    /**
     * Uses absolute values, so signs are ignored: [-2, 8] gives exp((ln 2 + ln 8) / 2) = 4; a zero
     * element drives the log sum to negative infinity and the result to 0.
     */
    public static double Geometric(double arr[]){
        double d=0;
        for (int i = 0; i < arr.length; i++) {
            d+=Math.log(Math.abs(arr[i]));
        }
        return Math.pow(Math.E,d/arr.length);
    }
    public static double Geometric(ArrayList<Double> arr){
        double d=0;
        for (int i = 0; i < arr.size(); i++) {
            d+=Math.log(Math.abs(arr.get(i)));
        }
        return Math.pow(Math.E,d/arr.size());
    }
    /**
     * Starts from the first element, so the input must not be empty.
     */
    public static double Product(double arr[]){
        double d=arr[0];
        for (int i = 1; i < arr.length; i++) {
            d*=arr[i];
        }
        return d;
    }
    public static double Product(ArrayList<Double> arr){
        double d=arr.get(0);
        for (int i = 1; i < arr.size(); i++) {
            d*=arr.get(i);
        }
        return d;
    }
    public static double Sum(double arr[]){
        double d=0;
        for (int i = 0; i < arr.length; i++) {
            d+=arr[i];
        }
        return d;
    }
    public static double Sum(ArrayList<Double> arr){
        double d=0;
        for (Double j : arr) {
            d+=j;
        }
        return d;
    }
    /**
     * For even lengths the two middle values are averaged: [3, 1, 2, 4] sorts to [1, 2, 3, 4] and
     * gives 2.5.
     */
    public static double Median(double arr[]){
        double d=0;
        Arrays.sort(arr);
        if(arr.length%2==0){
            d=(arr[arr.length/2-1]+arr[arr.length/2])/2;
        }else{
            if(arr.length%2!=0){
                d=arr[arr.length/2];
            }
        }
        return d;
    }
    public static double max(double arr[]){
        Arrays.sort(arr);
       return arr[arr.length-1];
    }
    public static double min(double arr[]){
        Arrays.sort(arr);
       return arr[0];
    }
    public static double mean(double arr[]){
        double d=0;
        for (int i = 0; i < arr.length; i++) {
            d+=arr[i];
        }
        return d/arr.length;
    }
    public static double mean(ArrayList<Double> arr){
        double d=0;
        for (Double j : arr) {
            d+=j;
        }
        return d/arr.size();
    }
    /**
     * Divides by n - 1, the sample form: [2, 4] has mean 3, squared deviations summing to 2,
     * result sqrt(2).
     */
    public static double StandarDesv(double arr[]){
        double med=mean(arr),d=0;
        for (int i = 0; i < arr.length; i++) {
            d+=Math.pow(arr[i]-med, 2);
        }
        return Math.sqrt(d/(arr.length-1));
    }
    /**
     * In one dimension this equals the absolute difference, the same value distance returns.
     */
    public static double EuclidianDistance(double a, double b){
        return Math.sqrt(Math.pow(a-b, 2));
    }
    public static double distance(double a, double b){
        return Math.abs(a-b);
    }
}
