/*
 * Euclidean distance helpers used by the pattern view for hit-testing dots and for sizing the
 * lines and arrows it draws.
 */
package com.dornenia.widgets;

 class GeometryUtils {

	public static double distance(double startX, double startY, double endX, double endY) {
        return Math.sqrt(Math.abs(startX - endX) * Math.abs(startX - endX) + Math.abs(startY - endY) * Math.abs(startY - endY));
    }

    public static boolean isWithinRadius(float fromX, float fromY, float radius, float testX, float testY){
        double distance = Math.sqrt((fromX - testX) * (fromX - testX) + (fromY - testY) * (fromY - testY));
        // The comparison is strict, so a point lying exactly on the radius counts as outside.
        return distance < radius;
    }

}
