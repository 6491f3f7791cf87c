/*
 * A node of a character trie. Each node has a settable failure link and a lazily made sorted set
 * of words that end at it. Paths are built one letter at a time with getOrAddChild, and each new
 * child is one deeper than its parent. Failure links are only set from outside through setFailure.
 * Only the depth-0 node has root pointing to itself; every deeper node has root null.
 */
package app.net;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TrieNode {
    public Map<Character, TrieNode> children;
    public final TrieNode root;
    public final int depth;
    public TrieNode failure;
    public Set<String> words;

    public TrieNode() {
        this(0);
    }

    public TrieNode(int depth) {
        this.children = new HashMap<>();
        this.failure = null;
        this.words = null;
        this.depth = depth;
        this.root = depth == 0 ? this : null;
    }

    private TrieNode findChild(Character letter, boolean exact) {
        TrieNode next = this.children.get(letter);
        // Example: a root with only an 'a' child returns itself for getChild('b'), while a depth-1
        // node returns null. getExactChild returns null in both cases.
        if (!exact && next == null && this.root != null) {
            next = this.root;
        }

        return next;
    }

    public TrieNode getChild(Character letter) {
        return this.findChild(letter, false);
    }

    public void addWord(String word) {
        // The TreeSet keeps the words sorted and adds each distinct word once.
        if (this.words == null) {
            this.words = new TreeSet<>();
        }

        this.words.add(word);
    }

    public void addWords(Collection<String> words) {
        Iterator<String> word = words.iterator();

        while (word.hasNext()) {
            String word1 = word.next();
            this.addWord(word1);
        }

    }

    public TrieNode getOrAddChild(Character letter) {
        // If the letter already has a child, that child is reused, so adding words with a shared
        // prefix shares their nodes.
        TrieNode child = this.getExactChild(letter);
        if (child == null) {
            child = new TrieNode(this.depth + 1);
            this.children.put(letter, child);
        }

        return child;
    }

    public Collection<String> getWords() {
        // A node with no words gives an empty list; otherwise the live set is returned, not a
        // copy.
        return this.words == null ? Collections.<String>emptyList() : this.words;
    }

    public int getDepth() {
        return this.depth;
    }

    public TrieNode getFailure() {
        return this.failure;
    }

    public Collection<TrieNode> getChildren() {
        return this.children.values();
    }

    public Collection<Character> getChildKeys() {
        return this.children.keySet();
    }

    public TrieNode getExactChild(Character letter) {
        return this.findChild(letter, true);
    }

    public void setFailure(TrieNode failure) {
        this.failure = failure;
    }
}
