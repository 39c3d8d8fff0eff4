/*
 * Models one node of a binary Merkle tree, holding a hash string, optional left and right children
 * and an index that starts at 0. Trees are wired by hand through setLeft and setRight. findNode
 * then walks the tree depth-first, left before right, to find the node holding a given hash or the
 * parent of that node; finParent only adds a null check before delegating to it.
 */
package com.vellavel.sdk.protocol;

/**
 * Merkle树节点
 */
public class Node {

    private Node left;

    private Node right;
    private int index;

    private String hash;

    public Node(String hash) {
        this.index=0;
        this.hash = hash;
    }

    /**
     * 判断是否是叶子节点
     */
    public  boolean isLeaf(Node n) {
        // Tests the node passed in, not this one, so any node instance can be used to ask about
        // another.
        return n.left==null&&n.right==null;
    }

    public  Node finParent(Node root,String hash){
        if(root==null){
            return null;
        }
        return findNode(root,hash);
    }

    /**
     * Returns root itself when its own hash matches; otherwise returns the parent of the first
     * matching node in pre-order, left subtree first. Each recursive result is re-checked against
     * its children, so a parent found deep in the tree is passed up unchanged. Returns null when
     * nothing matches, and prints every visited hash to standard output.
     */
    public  Node findNode(Node root, String hash) {
        if(root==null){
            return null;
        }
        System.out.println("当前hash:"+root.hash);
        if(root.hash.equals(hash)){
            return root;
        }

        if(!isLeaf(root)){
            if(root!=null&&root.left!=null&&root.left.hash.equals(hash)){
                return root;
            }else if(root!=null&&root.right!=null&&root.right.hash.equals(hash)){
                return root;
            }
            // The right subtree is searched only when the left one yields no match.
            Node left=findNode(root.left,hash);
            if(left!=null&&left.left!=null&&left.left.hash.equals(hash)){
                return left;
            }else if(left!=null&&left.right!=null&&left.right.hash.equals(hash)){
                return left;
            }
            Node right=findNode(root.right,hash);
            if(right!=null&&right.left!=null&&right.left.hash.equals(hash)){
                return right;
            }else if(right!=null&&right.right!=null&&right.right.hash.equals(hash)){
                return right;
            }
        }
        return null;
    }

    public void setLeft(Node left) {
        this.left = left;
    }

    public void setRight(Node right) {
        this.right = right;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHash() {
        return hash;
    }

    public Node getLeft() {
        return left;
    }

    public Node getRight() {
        return right;
    }
}
