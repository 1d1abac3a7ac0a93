package com.example.item;

// Carries exactly what CompareActivity reads and writes for car 1: the members of ItemReview.
public class ItemCompare1 extends ItemReview {}
