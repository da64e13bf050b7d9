/*
 * Indexes the scenes by placeholder and records, for each format, which placeholders use only the
 * library's own network. DraviZa keeps one of these and hands it out through
 * getPlaceholderDataSet.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.PlaceholderName;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Where each placeholder's scene stands in DraviZa.scenesArray, and which placeholders show only
 * the library's own network for a format.
 */
public class PlaceholderDataSet {
    /**
     * The index in scenesArray for each placeholder name. An unknown name gives null.
     */
    public HashMap<PlaceholderName, Integer> placeholderIndexes = new HashMap<>();
    /**
     * The index of the Default placeholder's scene.
     */
    public int defaultIndex;
    /**
     * Each set holds placeholder names, and a HashSet keeps each name once however many times it
     * is added.
     */
    public HashSet<PlaceholderName> draviZaStaticInterstitialPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaInterstitialPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaRewardedVideoPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaNativePlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaIconPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaBannerPlaceholders = new HashSet<>();
}
