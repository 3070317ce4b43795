package com.elnenix.library.util;

/**
 * One group of search results; the search screens keep lists of them.
 */
public class ChannelClassifyEntity {
}
