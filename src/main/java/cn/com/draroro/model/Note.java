package cn.com.draroro.model;

/**
 * A draft of a post. PublishArticleActivity keeps a field of this type and uses none of its
 * members.
 */
public class Note {
}
