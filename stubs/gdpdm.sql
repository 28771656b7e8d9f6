-- Stand-in for the GDPDM database: only the tables and columns that
-- GDPDMDBConnection's SQL names, with a small data set. It loads into
-- MariaDB (stubs/start-databases.sh) and into H2 in MySQL mode (the tests).
DROP TABLE IF EXISTS genotype;
DROP TABLE IF EXISTS phenotype;
DROP TABLE IF EXISTS pedigree;
DROP TABLE IF EXISTS marker;
DROP TABLE IF EXISTS experiment;
DROP TABLE IF EXISTS passport;
DROP TABLE IF EXISTS trait;
DROP TABLE IF EXISTS locus;
DROP TABLE IF EXISTS locality;

CREATE TABLE locality (locality_id INT PRIMARY KEY, site_name VARCHAR(100) NOT NULL);
CREATE TABLE locus (locus_id INT PRIMARY KEY, locus_name VARCHAR(100) NOT NULL, locus_type VARCHAR(40));
CREATE TABLE trait (trait_id INT PRIMARY KEY, trait_name VARCHAR(100) NOT NULL);
-- A taxon's germplasm type comes from its sample-status code, else from germplasm_type.
CREATE TABLE passport (passport_id INT PRIMARY KEY, accename VARCHAR(100) NOT NULL,
  sampstat VARCHAR(10), germplasm_type VARCHAR(100), locality_id INT);
CREATE TABLE experiment (experiment_id INT PRIMARY KEY, experiment_name VARCHAR(100) NOT NULL,
  locality_id INT);
CREATE TABLE marker (marker_id INT PRIMARY KEY, marker_name VARCHAR(100) NOT NULL,
  poly_type VARCHAR(20), locus_id INT);
CREATE TABLE pedigree (passport_id INT NOT NULL, parent_id INT NOT NULL, role VARCHAR(20));
CREATE TABLE phenotype (passport_id INT NOT NULL, experiment_id INT NOT NULL,
  trait_id INT NOT NULL, value VARCHAR(20) NOT NULL);
CREATE TABLE genotype (marker_id INT NOT NULL, passport_id INT NOT NULL, allele_num INT NOT NULL,
  allele_value VARCHAR(20) NOT NULL);

INSERT INTO locality VALUES (1, 'North Farm'), (2, 'River Station');
-- One locus of each type string the locus type factory knows.
INSERT INTO locus VALUES (1, 'phi001', 'SSR'), (2, 'bnl12', 'genomic clone'),
  (3, 'knob5', 'cytological'), (4, 'adh1', 'gene'), (5, 'csu10', 'cdna clone');
INSERT INTO trait VALUES (1, 'Plant height'), (2, 'Days to flowering');
-- Three generations: Alpha x Beta and Gamma sel are the parents of Delta. Gamma and
-- Gamma sel take their type from germplasm_type (no code, unknown code 999).
INSERT INTO passport VALUES
  (1, 'Alpha', '100', NULL, 1), (2, 'Beta', '300', NULL, 2), (3, 'Gamma', NULL, 'Elite line', NULL),
  (4, 'Alpha x Beta', '412', NULL, 1), (5, 'Gamma sel', '999', 'Selection', 2),
  (6, 'Delta', ' 410 ', 'Cross', 1);
INSERT INTO pedigree VALUES (4, 1, 'female'), (4, 2, 'male'), (5, 3, 'female'),
  (6, 4, 'female'), (6, 5, 'male');
INSERT INTO experiment VALUES (1, 'North Farm 2005', 1), (2, 'River Station 2006', 2);
INSERT INTO phenotype VALUES
  (1, 1, 1, '182.5'), (2, 1, 1, '165'), (3, 1, 1, '171'), (4, 1, 1, '201.3'), (5, 1, 1, '168'),
  (6, 1, 1, '190'), (1, 1, 2, '68'), (2, 1, 2, '72'), (4, 1, 2, '66'), (6, 1, 2, '70'),
  (1, 2, 1, '176'), (4, 2, 1, '195.5'), (6, 2, 1, '188'), (2, 2, 2, '74'), (5, 2, 2, '71');
INSERT INTO marker VALUES (1, 'phi001', 'LENGTH', 1), (2, 'adh1-snp', 'SNP', 4),
  (3, 'csu10-snp', 'SNP', 5);
-- The hybrid Alpha x Beta has two alleles at phi001; Gamma has no genotypes.
INSERT INTO genotype VALUES
  (1, 1, 1, '142'), (1, 2, 1, '148'), (1, 4, 1, '142'), (1, 4, 2, '148'), (1, 6, 1, '142'),
  (2, 1, 1, 'A'), (2, 2, 1, 'G'), (2, 5, 1, 'G'), (2, 6, 1, 'A'), (3, 1, 1, 'C'), (3, 5, 1, 'T');
