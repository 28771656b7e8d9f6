-- Stand-in for the Graingenes MySQL database: only the tables and columns that
-- GraingenesDBConnection's SQL names, with a small data set. It loads into
-- MariaDB (stubs/start-databases.sh) and into H2 in MySQL mode (the tests).
DROP TABLE IF EXISTS allelegermplasm;
DROP TABLE IF EXISTS allele;
DROP TABLE IF EXISTS probe;
DROP TABLE IF EXISTS locus;
DROP TABLE IF EXISTS germplasm;

CREATE TABLE germplasm (id INT PRIMARY KEY, name VARCHAR(100) NOT NULL);
CREATE TABLE locus (id INT PRIMARY KEY, name VARCHAR(100) NOT NULL);
CREATE TABLE probe (id INT PRIMARY KEY, name VARCHAR(100) NOT NULL);
-- An allele is scored either at a locus or with a probe.
CREATE TABLE allele (id INT PRIMARY KEY, locusid INT, probeid INT, size VARCHAR(20) NOT NULL);
CREATE TABLE allelegermplasm (alleleid INT NOT NULL, germplasmid INT NOT NULL);

INSERT INTO germplasm VALUES (1, 'Chinese Spring'), (2, 'Opata 85'), (3, 'W7984'), (4, 'Langdon');
INSERT INTO locus VALUES (1, 'Xgwm11'), (2, 'Xgwm18');
INSERT INTO probe VALUES (1, 'BCD1'), (2, 'ABG3');
INSERT INTO allele VALUES
  (1, 1, NULL, 'A'), (2, 1, NULL, 'G'), (3, 2, NULL, 'C'), (4, 2, NULL, 'T'),
  (5, NULL, 1, '180'), (6, NULL, 1, '192'), (7, NULL, 2, '210');
-- Chinese Spring has two alleles at Xgwm11; Langdon has no genotypes.
INSERT INTO allelegermplasm VALUES
  (1, 1), (2, 1), (3, 1), (5, 1),
  (1, 2), (4, 2), (6, 2), (7, 2),
  (2, 3), (3, 3), (5, 3);
